/*
 * Manages one MAX native ad. loadAdOrRetry fetches it through AppLovinInitializer and
 * MaxNativeLoadCallback, and MaxNativeListener stores the result in nativeAd. loadAd then renders
 * that ad into the request's container. Rendering picks a layout from AdUtils.toNativeSizeType and
 * may recolor the call-to-action and background. It then swaps the container contents, reports an
 * impression and can chain a load for the next ad. nativeLoader and nativeAd are mutable state
 * that the wrapper, the load callback and the listener all write.
 */
package ad.callbacks

import android.content.Context
import android.content.res.ColorStateList
import android.widget.Button
import android.widget.TextView
import ads.InlineAd
import app.ads2.AdUtils
import app.sdk.AppLovinInitializer
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.NativeAdRequest
import io.weldero.mobile.core.models.ErrorCode

class MaxNativeAdWrapper(
	id: String,
	adCode: String,
	appKeyId: String,
	refreshTimeout: Long,
	impressionPeriod: Long,
	impressionCount: Long
) : InlineAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {
	/**
	 * MaxNativeLoadCallback replaces this on each load. Rendering and destroying nativeAd both go
	 * through it, and both are skipped while it is null.
	 */
	var nativeLoader: MaxNativeAdLoader? = null
	/**
	 * MaxNativeListener sets this on each successful load after destroying the previous ad, and
	 * clears it on load failure.
	 */
	var nativeAd: MaxAd? = null
	override fun getPartnerName(): String =
		AdUtils.md5("MAXNative")

	override fun loadAd(request: AdRequest) {
		this.showedListener = request.adShowedListener
		val container = request.view
		val context = request.context
		// Rendering needs an ad object, the loaded flag and frequency allowance together. If any
		// one is missing, the clear-view branch runs instead.
		if (this.nativeAd != null && this.isLoaded && canLoadAd()) {
			if (container != null) {
				nativeAd?.let { ad ->
					val nativeAdView: MaxNativeAdView =
						when (AdUtils.toNativeSizeType(request)) {
							NativeAdRequest.Type.Small -> createNativeAdView(context, R.layout.weldero_applovin_native_small)
							NativeAdRequest.Type.Medium -> createNativeAdView(context, R.layout.weldero_applovin_native_medium)
							NativeAdRequest.Type.Big -> createNativeAdView(context, R.layout.weldero_applovin_native_big)
							NativeAdRequest.Type.Full -> createNativeAdView(context, R.layout.weldero_applovin_native_full)
							// Custom sets only the binder ids that are non-null. Without a
							// NativeAdRequest carrying a binder, it falls back to the small
							// built-in layout, as any unlisted type does.
							NativeAdRequest.Type.Custom -> {
								val nativeRequest = request as? NativeAdRequest
								val nativeAdViewBinder = nativeRequest?.nativeAdViewBinder
								if (request is NativeAdRequest && nativeAdViewBinder != null) {
									val binderBuilder = MaxNativeAdViewBinder.Builder(nativeAdViewBinder.layoutId)
									nativeAdViewBinder.titleTextViewId?.let { binderBuilder.setTitleTextViewId(it) }
									nativeAdViewBinder.bodyTextViewId?.let { binderBuilder.setBodyTextViewId(it) }
									nativeAdViewBinder.advertiserTextViewId?.let {
										binderBuilder.setAdvertiserTextViewId(it)
									}
									nativeAdViewBinder.iconImageViewId?.let { binderBuilder.setIconImageViewId(it) }
									nativeAdViewBinder.mediaContentViewGroupId?.let {
										binderBuilder.setMediaContentViewGroupId(it)
									}
									nativeAdViewBinder.callToActionButtonId?.let { binderBuilder.setCallToActionButtonId(it) }
									MaxNativeAdView(binderBuilder.build(), context)
								} else {
									createNativeAdView(context, R.layout.weldero_applovin_native_small)
								}
							}

							else -> createNativeAdView(context, R.layout.weldero_applovin_native_small)
						}

					// Overrides apply only to built-in layouts, because they look up
					// R.id.ad_call_to_action and R.id.tv_ads. A value of -1 skips the override.
					// For example, a CTA color of 0xFF2196F3 tints both the button and the tv_ads
					// label.
					if (AdUtils.toNativeSizeType(request) != NativeAdRequest.Type.Custom) {
						if (AdUtils.getCtaColor(request) != -1) {
							val ctaButton = nativeAdView.findViewById<Button>(R.id.ad_call_to_action)
							ctaButton?.backgroundTintList = ColorStateList.valueOf(AdUtils.getCtaColor(request))
							val ads: TextView? = nativeAdView.findViewById(R.id.tv_ads)
							ads?.backgroundTintList = ColorStateList.valueOf(AdUtils.getCtaColor(request))
						}
						if (AdUtils.getBackgroundRes(request) != -1) {
							nativeAdView.setBackgroundResource(AdUtils.getBackgroundRes(request))
						}
					}

					nativeLoader?.render(nativeAdView, ad)

					// Old contents are removed before the rendered view is added. These include
					// the shimmer or loading view that MaxNativeLoadCallback inserted.
					container.removeAllViews()
					container.addView(nativeAdView)
					addDebugLabel(request.context, container)

					this.reportImpression(request)
					// When isAllowLoadNext is set, a new impression request built from the same
					// context is passed to loadAdOrRetry, which loads the next ad.
					if (request.isAllowLoadNext) {
						// The chained request carries only the context and the impression flag,
						// not the view or size type of the current request.
						val nextRequest =
							AdRequest(
								AdRequest
									.Builder(context)
									.isImpression(true),
							)
						this.loadAdOrRetry(nextRequest, false)
						adLoader?.updateState(null, true)
					} else {
						adLoader?.updateState(null, false)
					}
				} ?: notifyShowError(this.showedListener, ErrorCode.LOADED_ERROR)
			} else {
				// With no container, this reports directly on showedListener instead of through
				// notifyShowError, and nativeAd stays cached for a later call.
				this.showedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
			}
		} else { // Clear view
			container?.removeAllViews()
			notifyShowError(
				this.showedListener,
				if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY,
			)
		}
		// scheduleRetry runs after every path that has a container, whether it succeeded or
		// failed, each time loadAd receives a view.
		container?.let { scheduleRetry(it, request) }
	}

	override fun loadAdOrRetry(
		request: AdRequest,
		retry: Boolean,
	) {
		if (!this.canLoadAd()) {
			this.onRejectedByFrequency(request, true)
		} else {
			val context = request.context
			val container = request.view
			// A cached ad not yet shown is handed back without a new network request.
			if (this.nativeAd != null && this.isLoaded) {
				this.onLoadResult(retry, request, false)
			} else {
				AppLovinInitializer.initialize(
					context,
					this.appKeyId,
					MaxNativeLoadCallback(this, request, context, container, retry),
				)
			}
		}
	}

	/**
	 * The held ad is destroyed through the loader, then the loader is destroyed and both cleared.
	 */
	override fun destroy() {
		super.destroy()
		nativeAd?.let { nativeLoader?.destroy(it) }
		nativeLoader?.destroy()
		nativeLoader = null
		nativeAd = null
	}

	companion object {
		/**
		 * Every built-in layout is bound with the same six view ids, so each layout passed in is
		 * filled through those ids.
		 */
		fun createNativeAdView(
			context: Context,
			layoutId: Int,
		): MaxNativeAdView {
			val binderBuilder = MaxNativeAdViewBinder.Builder(layoutId)
			binderBuilder
				.setTitleTextViewId(R.id.ad_headline)
				.setBodyTextViewId(R.id.ad_body)
				.setAdvertiserTextViewId(R.id.ad_advertiser)
				.setIconImageViewId(R.id.ad_logo)
				.setMediaContentViewGroupId(R.id.ad_media)
				.setCallToActionButtonId(R.id.ad_call_to_action)
			return MaxNativeAdView(binderBuilder.build(), context)
		}
	}
}

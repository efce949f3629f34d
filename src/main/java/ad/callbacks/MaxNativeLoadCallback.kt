/*
 * Runs once AppLovin initialization finishes for a native request. On success it creates a new
 * MaxNativeAdLoader on the owner and attaches revenue and MaxNativeListener handlers. It then
 * fills the container with a loading placeholder, starts the load and counts a Pa_Requests metric.
 * MaxNativeAdWrapper.loadAd removes the container's views before adding a rendered ad, which
 * replaces this placeholder. On failure it only reports onLoadFailed and leaves the container
 * untouched.
 */
package ad.callbacks

import android.content.Context
import android.view.ViewGroup
import app.analytics.MetricEvent
import app.analytics.EarningValue
import app.ads2.AdUtils
import ads.InlineAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.NativeAdRequest

class MaxNativeLoadCallback(
	private val owner: MaxNativeAdWrapper,
	private val request: AdRequest,
	private val context: Context,
	private val container: ViewGroup?,
	private val autoShow: Boolean,
) : (Boolean) -> Unit {
	override fun invoke(success: Boolean) {
		loadNative(success)
	}

	private fun loadNative(success: Boolean) {
		if (!success) {
			owner.onLoadFailed(request)
			return
		}
		owner.nativeLoader = MaxNativeAdLoader(owner.adCode, context)
		owner.nativeLoader?.setRevenueListener { ad -> onRevenuePaid(owner, ad) }
		owner.nativeLoader?.setNativeAdListener(MaxNativeListener(owner, autoShow, request))
		// Add shimmer
		if (container != null) {
			// Each shimmer layout matches a size type used for rendering. Each is inflated with
			// the same CTA color and background values that loadAd applies to the final view.
			when (AdUtils.toNativeSizeType(request)) {
				NativeAdRequest.Type.Small ->
					InlineAd.inflateShimmerAd(
						context,
						container,
						R.layout.weldero_shimmer_native_small,
						AdUtils.getCtaColor(request),
						AdUtils.getBackgroundRes(request)
					)

				NativeAdRequest.Type.Medium ->
					InlineAd.inflateShimmerAd(context, container, R.layout.weldero_shimmer_native_medium, AdUtils.getCtaColor(request), AdUtils.getBackgroundRes(request))

				NativeAdRequest.Type.Big ->
					InlineAd.inflateShimmerAd(context, container, R.layout.weldero_shimmer_native_big, AdUtils.getCtaColor(request), AdUtils.getBackgroundRes(request))

				NativeAdRequest.Type.Full ->
					InlineAd.inflateShimmerAd(
						context,
						container,
						R.layout.weldero_shimmer_native_full,
						AdUtils.getCtaColor(request),
						AdUtils.getBackgroundRes(request)
					)

				// Custom requests show the caller's own loadingView only when a NativeAdRequest
				// supplies a binder that has one. Otherwise the container is left as it is, with
				// no shimmer fallback.
				NativeAdRequest.Type.Custom -> {
					val nativeRequest = request as? NativeAdRequest
					val nativeAdViewBinder = nativeRequest?.nativeAdViewBinder
					val loadingView = nativeAdViewBinder?.loadingView
					if (request is NativeAdRequest && nativeAdViewBinder != null && loadingView != null) {
						container.removeAllViews()
						container.addView(loadingView)
					}
				}

				else ->
					InlineAd.inflateShimmerAd(context, container, R.layout.weldero_shimmer_native_small, AdUtils.getCtaColor(request), AdUtils.getBackgroundRes(request))
			}
		}
		// Load ad
		owner.nativeLoader?.loadAd()
		owner.reportMetric(MetricEvent.Pa_Requests, null)
	}

	companion object {
		/**
		 * Reports the impression revenue as a USD amount.
		 */
		private fun onRevenuePaid(
			owner: MaxNativeAdWrapper,
			impressionData: MaxAd,
		) {
			// MaxAd.revenue is passed unchanged; for example, 0.0015 is reported as
			// EarningValue(0.0015, "USD") under Est_Earning.
			val estEarning =
				EarningValue(
					value = impressionData.revenue,
					currency = "USD",
				)

			owner.reportMetric(MetricEvent.Est_Earning, estEarning)
		}
	}
}

/*
 * Loads one AdMob native ad at a time and renders it inline inside the container view carried by
 * an AdRequest. loadAdOrRetry puts a placeholder sized to the requested type into the container
 * and starts an AdLoader. The loader hands the ad to onNativeAdLoaded, which stores it and turns
 * paid events into earning metrics, while AdmobNativeListener reports load success or failure.
 * loadAd then binds the stored ad into a layout chosen by size type or by a caller's binder,
 * applies color and background overrides, reports the impression and may start loading the next
 * ad. destroy releases the stored ad.
 */
package ad.fullscreen

import ads.InlineAd
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ads2.AdUtils
import app.ads2.Logger
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.NativeAdRequest
import io.weldero.mobile.core.models.ErrorCode
import kotlin.random.Random

/**
 * Constructed only inside its module; all six arguments go unchanged to InlineAd.
 */
class AdmobNative internal constructor(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
) :
    InlineAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {

    /**
     * Most recently loaded ad. It is set only by onNativeAdLoaded and cleared only by destroy, so
     * a shown ad stays here until a newer load replaces it.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Called from the AdLoader's forNativeAd callback. A null ad is ignored, so any previous ad is
     * kept. Each paid event of the stored ad reaches reportAdValue.
     */
    fun onNativeAdLoaded(nativeAd: NativeAd?) {
        if (nativeAd != null) {
            nativeAd.setOnPaidEventListener { adValue ->
                reportAdValue(adValue)
            }
            this.nativeAd = nativeAd
        }
    }

    /**
     * Converts micros to currency units: a valueMicros of 2500000 gives 2.5. With adapter logging
     * on, a random amount from 0 to 999999 micros replaces the real one, so the result is below
     * 1.0. Both the raw AdValue and the result are logged before Est_Earning is sent with the ad's
     * currency code.
     */
    private fun reportAdValue(adValue: AdValue) {
        val value = if (Logger.adapterLogEnabled) {
            Random.nextLong(0, 1000000)
        } else {
            adValue.valueMicros
        } / 1000000.0
        Logger.logDebug("adValue native: $adValue")
        Logger.logDebug("adValue native: $value")
        reportMetric(
            MetricEvent.Est_Earning,
            EarningValue(
                value,
                adValue.currencyCode
            )
        )
    }

    /**
     * Shows the stored ad in request.view. If nothing is loaded, canLoadAd() is false or no ad is
     * stored, it clears the container so nothing stale stays visible. It then reports
     * REJECT_BY_FREQUENCY when canLoadAd() is false and SHOW_ERROR otherwise. With a container
     * present, scheduleRetry runs before every return.
     */
    override fun loadAd(request: AdRequest) {
        showedListener = request.adShowedListener
        val adContainer: ViewGroup? = request.view
        val context: Context = request.context
        // The local copy lets the null check smart-cast for the rest of the method, which the
        // mutable field would not allow.
        val nativeAd = nativeAd
        if (!isLoaded || !canLoadAd() || nativeAd == null) {
            adContainer?.removeAllViews()
            notifyShowError(
                showedListener,
                if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
            if (adContainer != null) {
                scheduleRetry(adContainer, request)
            }
            return
        }
        if (adContainer != null) {
            var showed = false
            if (nativeAd != null) {
                val nativeAdSizeType = AdUtils.toNativeSizeType(request)
                // The size type's ordinal indexes NativeTypeMapping.switchMapping. The values 1, 2
                // and 3 choose the medium, big and full layouts, 4 the caller's binder, and any
                // other value the small layout.
                val nativeAdView: NativeAdView = when (NativeTypeMapping.switchMapping[nativeAdSizeType.ordinal]) {
                    1 -> inflateNativeAdView(context, adContainer, nativeAd, R.layout.weldero_admob_native_medium)
                    2 -> inflateNativeAdView(context, adContainer, nativeAd, R.layout.weldero_admob_native_big)
                    3 -> inflateNativeAdView(context, adContainer, nativeAd, R.layout.weldero_admob_native_full)
                    4 -> {
                        // The binder supplies the layout and view ids, and only a NativeAdRequest
                        // carries one. Without a binder the small layout is used instead.
                        val binder = (request as? NativeAdRequest)?.nativeAdViewBinder
                        if (binder != null) {
                            // The outer custom layout is inflated without a parent, and the
                            // binder's layout is attached inside it. That keeps the NativeAdView
                            // as the root that receives the ad.
                            val adView: NativeAdView = LayoutInflater.from(context).inflate(
                                R.layout.weldero_admob_native_custom, null) as NativeAdView

                            // Inflate the layout of the binder into the adView
                            LayoutInflater.from(context).inflate(binder.layoutId, adView, true)

                            // Find and set the media view for the native ad
                            val mediaContentViewGroup = adView.findViewById<ViewGroup>(binder.mediaContentViewGroupId)
                            // A MediaView is created only when the binder's media container is
                            // found. It replaces that container's children and fills it. Without
                            // the container, no media view is registered.
                            if (mediaContentViewGroup != null) {
                                val mediaView = MediaView(context)
                                val layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                mediaView.layoutParams = layoutParams
                                adView.mediaView = mediaView
                                mediaContentViewGroup.removeAllViews()
                                mediaContentViewGroup.addView(mediaView)
                            }

                            // Set other views on the adView
                            val headlineView = adView.findViewById<View>(binder.titleTextViewId)
                            adView.headlineView = headlineView

                            val bodyView = adView.findViewById<View>(binder.bodyTextViewId)
                            adView.bodyView = bodyView

                            val callToActionButton = adView.findViewById<View>(binder.callToActionButtonId)
                            adView.callToActionView = callToActionButton

                            val iconImageView = adView.findViewById<View>(binder.iconImageViewId)
                            adView.iconView = iconImageView

                            val advertiserView = adView.findViewById<View>(binder.advertiserTextViewId)
                            adView.advertiserView = advertiserView

                            // Add the adView to the adContainer
                            adContainer.removeAllViews()
                            adContainer.addView(adView)
                            // The view is populated after it is attached, in the same order as
                            // inflateNativeAdView. populateNativeAdView also hands the ad to the
                            // view through setNativeAd.
                            populateNativeAdView(adView, nativeAd)
                            adView
                        } else {
                            inflateNativeAdView(context, adContainer, nativeAd, R.layout.weldero_admob_native_small)
                        }
                    }
                    else -> {
                        // Get the ad view
                        inflateNativeAdView(context, adContainer, nativeAd, R.layout.weldero_admob_native_small)
                    }
                }

                // Color and background overrides apply only outside the Custom type. For Custom
                // they are skipped, even when no binder was given and the small layout was used. A
                // value of -1 leaves the layout's own styling.
                if (AdUtils.toNativeSizeType(request) != NativeAdRequest.Type.Custom) {
                    if (AdUtils.getCtaColor(request) != -1) {
                        // The call-to-action button and the tv_ads label get the same tint. Either
                        // may be absent from the layout, so a missing one is simply not tinted.
                        val btn = nativeAdView.findViewById<Button>(R.id.ad_call_to_action)
                        btn?.backgroundTintList =
                            ColorStateList.valueOf(AdUtils.getCtaColor(request))
                        val tvAds = nativeAdView.findViewById<TextView>(R.id.tv_ads)
                        tvAds?.backgroundTintList =
                            ColorStateList.valueOf(AdUtils.getCtaColor(request))
                    }
                    if (AdUtils.getBackgroundRes(request) != -1) {
                        nativeAdView.setBackgroundResource(AdUtils.getBackgroundRes(request))
                    }
                }
                // The impression and debug label are recorded once the view is in place, before
                // any next-ad request.
                reportImpression(request)
                addDebugLabel(request.context, adContainer)
                // Counts as shown only when a loader is attached
                if (request.isAllowLoadNext) {
                    // Starts loading the next ad with a new request built only from the context,
                    // passing showOnLoad as false.
                    loadAdOrRetry(
                        AdRequest(AdRequest.Builder(context)),
                        false
                    )
                    // updateState gets true on the path that also requested the next ad, and false
                    // otherwise.
                    adLoader?.let {
                        it.updateState(null, true)
                        showed = true
                    }
                } else {
                    adLoader?.let {
                        it.updateState(null, false)
                        showed = true
                    }
                }
            }
            // With no adLoader, a show error is reported even though the view was attached and the
            // impression recorded.
            if (!showed) {
                notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
            }
        } else {
            // Without a container the ad stays stored, and NO_VIEW_TO_ATTACH goes straight to the
            // listener rather than through notifyShowError.
            showedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
        }
        // After any show attempt with a container, successful or not, a retry is scheduled for the
        // same request.
        if (adContainer != null) {
            scheduleRetry(adContainer, request)
        }
    }

    /**
     * Starts a network load unless the frequency check rejects it, in which case
     * onRejectedByFrequency gets true. A placeholder goes into the container first, so the slot
     * shows a loading state during the request.
     */
    override fun loadAdOrRetry(request: AdRequest, showOnLoad: Boolean) {
        if (canLoadAd()) {
            val container = request.view
            val context = request.context
            // An already cached ad not yet shown is reported as the load result without a new
            // network request.
            if (nativeAd != null && isLoaded) {
                onLoadResult(showOnLoad, request, false)
                return
            }
            if (container != null) {
                val nativeAdSizeType = AdUtils.toNativeSizeType(request)
                // Uses the same ordinal mapping as loadAd: 1, 2 and 3 pick the medium, big and
                // full shimmer layouts, 4 the binder's loading view, and others the small shimmer.
                // The placeholder receives the same cta color and background values.
                when (NativeTypeMapping.switchMapping[nativeAdSizeType.ordinal]) {
                    1 -> inflateShimmerAd(
                        context,
                        container,
                        R.layout.weldero_shimmer_native_medium,
                        AdUtils.getCtaColor(request),
                        AdUtils.getBackgroundRes(request)
                    )

                    2 -> inflateShimmerAd(
                        context,
                        container,
                        R.layout.weldero_shimmer_native_big,
                        AdUtils.getCtaColor(request),
                        AdUtils.getBackgroundRes(request)
                    )

                    3 -> inflateShimmerAd(
                        context,
                        container,
                        R.layout.weldero_shimmer_native_full,
                        AdUtils.getCtaColor(request),
                        AdUtils.getBackgroundRes(request)
                    )

                    4 -> {
                        val binder = (request as? NativeAdRequest)?.nativeAdViewBinder
                        val loadingView = binder?.loadingView
                        // The container is changed only when all three hold; otherwise the custom
                        // slot keeps whatever it showed. loadingView must not already have a
                        // parent, because ViewGroup.addView rejects such a child.
                        if (request is NativeAdRequest && binder != null && loadingView != null) {
                            container.removeAllViews()
                            container.addView(loadingView)
                        }
                    }

                    else -> inflateShimmerAd(
                        context,
                        container,
                        R.layout.weldero_shimmer_native_small,
                        AdUtils.getCtaColor(request),
                        AdUtils.getBackgroundRes(request)
                    )
                }
            }
            // Video in the ad starts muted.
            val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            var unitId = adCode
            // With adapter logging on, a fixed unit id replaces adCode for this request.
            if (Logger.adapterLogEnabled) {
                unitId = "ca-app-pub-3940256099942544/2247696110"
            }
            val adLoader = AdLoader.Builder(context, unitId).forNativeAd { ad ->
                onNativeAdLoaded(ad)
            }
                .withAdListener(AdmobNativeListener(this, request, showOnLoad))
                .withNativeAdOptions(adOptions)
                .build()
            val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
            // Requests a single ad. The result arrives through forNativeAd, and success or failure
            // through AdmobNativeListener.
            adLoader.loadAds(adRequest, 1)
            // The request metric is sent as soon as the load starts, before any result arrives.
            reportMetric(
                MetricEvent.Pa_Requests,
                null
            )
        } else {
            // On a frequency rejection no placeholder, loader or request metric is produced.
            onRejectedByFrequency(request, true)
            return
        }
    }

    companion object {

        /**
         * Makes the view visible, fills each assigned asset view from the ad, and calls
         * setNativeAd last, after every asset is bound. This class never assigns priceView or
         * storeView, so those two calls only act if the view already has them set.
         */
        fun populateNativeAdView(nativeAdView: NativeAdView, nativeAd: NativeAd) {

            nativeAdView.visibility = View.VISIBLE

            // Set other ad assets.
            bindText(
                nativeAdView.callToActionView,
                nativeAd.callToAction
            )
            bindImage(
                nativeAdView.iconView,
                nativeAd.icon?.drawable
            )
            bindText(
                nativeAdView.priceView,
                nativeAd.price
            )
            bindText(
                nativeAdView.storeView,
                nativeAd.store
            )
            bindText(
                nativeAdView.bodyView,
                nativeAd.body
            )
            bindText(
                nativeAdView.advertiserView,
                nativeAd.advertiser
            )
            bindText(
                nativeAdView.headlineView,
                nativeAd.headline
            )

            nativeAdView.setNativeAd(nativeAd)

        }

        /**
         * Accepts any view but changes only a TextView. Null text makes it INVISIBLE, which keeps
         * its space, and clears the text.
         */
        private fun bindText(textView: View?, text: String?) {
            val tv = textView as? TextView
            tv?.visibility = if (text != null) View.VISIBLE else View.INVISIBLE
            tv?.text = text
        }

        /**
         * Changes only an ImageView. A null drawable sets GONE and leaves any earlier image in
         * place. Otherwise the view is shown with the new drawable.
         */
        private fun bindImage(imageView: View?, drawable: Drawable?) {
            val iv = imageView as? ImageView
            if (iv != null) {
                iv.visibility = if (drawable != null) View.VISIBLE else View.GONE
                drawable?.let {
                    iv.setImageDrawable(drawable)
                }
            }
        }

        /**
         * Inflates the layout with no parent, so the root's XML layout params are dropped and the
         * container's defaults apply. The result becomes the container's only child. Asset views
         * are bound by fixed ids. Any exception while binding or populating is only printed, and
         * the attached, partly bound view is still returned. A null ad leaves the view bound but
         * empty.
         */
        fun inflateNativeAdView(
            context: Context,
            container: ViewGroup,
            nativeAd: NativeAd?,
            layout: Int
        ): NativeAdView {
            val nativeAdView = LayoutInflater.from(context).inflate(
                layout, null, false
            ) as NativeAdView
            container.removeAllViews()
            container.addView(nativeAdView)
            try {
                // Set the media view.
                nativeAdView.mediaView = nativeAdView.findViewById(R.id.ad_media)
                nativeAdView.headlineView = nativeAdView.findViewById(R.id.ad_headline)
                nativeAdView.bodyView = nativeAdView.findViewById(R.id.ad_body)
                nativeAdView.callToActionView = nativeAdView.findViewById(R.id.ad_call_to_action)
                nativeAdView.iconView = nativeAdView.findViewById(R.id.ad_logo)
                nativeAdView.starRatingView = nativeAdView.findViewById(R.id.ad_stars)
                if (nativeAd != null) {
                    populateNativeAdView(nativeAdView, nativeAd)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return nativeAdView
        }
    }

    /**
     * Base cleanup runs first. The ad is then released and cleared, so a later loadAd reports a
     * show error and loadAdOrRetry requests a new ad.
     */
    override fun destroy() {
        super.destroy()
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * The partner name is the md5 of a fixed string, not the plain string.
     */
    override fun getPartnerName(): String {
        return AdUtils.md5("AdmobNative")
    }
}

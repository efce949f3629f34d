/*
 * Loads an AdMob native ad and shows it as a full-screen view rather than inside a caller's
 * container. loadAdOrRetry starts an AdLoader whose forNativeAd callback stores the ad through
 * onNativeAdLoaded. AdmobNativeFullScreenListener reports the load, clicks and closing. loadAd
 * inflates the full layout, binds and styles it, and passes it to FullScreenAdLauncher with a
 * NativeShowCallback. When the ad closes, the listener calls destroy, which releases the ad and
 * the held view so the next load fetches a fresh ad.
 */
package ad.fullscreen

import ads.FullscreenAd
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ads2.AdUtils
import app.ads2.FullScreenAdLauncher
import app.ads2.Logger
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import kotlin.random.Random

class AdmobNativeFullScreen internal constructor(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
) : FullscreenAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {
    /**
     * Showing needs a loaded ad as well as whatever the base class allows.
     */
    override fun canShowNow(): Boolean {
        return isLoaded && super.canShowNow()
    }

    /**
     * Set by onNativeAdLoaded and cleared by destroy. While it is non-null, loadAdOrRetry reuses
     * it instead of loading again.
     */
    private var nativeAd: NativeAd? = null

    // FullScreenAdLauncher holds the shown view only weakly, so it is kept here until destroy.
    private var shownView: View? = null

    /**
     * Called from forNativeAd. A null ad is ignored, and each paid event of the stored ad becomes
     * an earning metric.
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
     * Divides micros by one million, so 750000 becomes 0.75. With adapter logging on, a random
     * amount below one million micros is used instead.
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
     * Presents the stored ad. When canShowNow() fails or no ad is stored, nothing is launched. The
     * listener then gets REJECT_BY_FREQUENCY if canLoadAd() is false and SHOW_ERROR otherwise.
     */
    override fun loadAd(request: AdRequest) {
        showedListener = request.adShowedListener
        val context: Context = request.context
        val nativeAd = nativeAd
        if (!canShowNow() || nativeAd == null) {
            notifyShowError(
                showedListener,
                if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
            return
        }
        if (nativeAd != null) {
            // Always the full layout. It is inflated with no parent because the view goes to
            // FullScreenAdLauncher rather than into a container.
            val layout = R.layout.weldero_admob_native_full
            val inflater = LayoutInflater.from(context)
            val nativeAdView = inflater.inflate(layout, null) as NativeAdView
            if (nativeAdView != null) { // Set the media view.
                // Binding errors are only printed; the view is still styled and launched.
                try {
                    nativeAdView.mediaView = nativeAdView.findViewById(R.id.ad_media)
                    nativeAdView.headlineView = nativeAdView.findViewById(R.id.ad_headline)
                    nativeAdView.bodyView = nativeAdView.findViewById(R.id.ad_body)
                    nativeAdView.callToActionView =
                        nativeAdView.findViewById(R.id.ad_call_to_action)
                    nativeAdView.iconView = nativeAdView.findViewById(R.id.ad_logo)
                    nativeAdView.starRatingView = nativeAdView.findViewById(R.id.ad_stars)
                    populateNativeAdView(nativeAdView, nativeAd)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // A value of -1 leaves the layout's own tint or background. Otherwise the button and
            // the tv_ads label share the tint.
            if (AdUtils.getCtaColor(request) != -1) {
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
            shownView = nativeAdView
            // The show callback is built from this ad, the original request and the context.
            FullScreenAdLauncher.launch(
                context,
                nativeAdView,
                NativeShowCallback(this, request, context)
            )
        } else {
            notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
        }
    }

    /**
     * A stored ad counts as ready without checking isLoaded, and no placeholder is shown because
     * there is no container. Otherwise a single muted-video ad is requested and the request metric
     * is sent. A frequency rejection calls onRejectedByFrequency with true.
     */
    override fun loadAdOrRetry(request: AdRequest, showOnLoad: Boolean) {
        if (canLoadAd()) {
            val context = request.context

            if (nativeAd != null) {
                onLoadResult(showOnLoad, request, false)
                return
            }
            val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            var unitId = adCode
            // With adapter logging on, a fixed unit id replaces adCode.
            if (Logger.adapterLogEnabled) {
                unitId = "ca-app-pub-3940256099942544/2247696110"
            }
            val adLoader = AdLoader.Builder(context, unitId)
                .forNativeAd { ad ->
                    onNativeAdLoaded(ad)
                }
                .withAdListener(AdmobNativeFullScreenListener(this, request, showOnLoad))
                .withNativeAdOptions(adOptions)
                .build()
            adLoader.loadAds(com.google.android.gms.ads.AdRequest.Builder().build(), 1)
            reportMetric(
                MetricEvent.Pa_Requests,
                null
            )
        } else {
            onRejectedByFrequency(request, true)
            return
        }
    }

    /**
     * Base cleanup runs first, then the ad is released and both references are dropped. The
     * listener calls this when the ad closes.
     */
    override fun destroy() {
        super.destroy()
        nativeAd?.destroy()
        nativeAd = null
        shownView = null
    }

    /**
     * Returns the md5 of a fixed string rather than the plain name.
     */
    override fun getPartnerName(): String {
        return AdUtils.md5("AdmobNativeFullScreen")
    }

    private companion object {
        /**
         * setNativeAd is called only after every asset view is filled. Null text leaves a view
         * INVISIBLE, and a null icon makes it GONE.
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

        private fun bindText(textView: View?, text: String?) {
            val tv = textView as? TextView
            tv?.visibility = if (text != null) View.VISIBLE else View.INVISIBLE
            tv?.text = text
        }

        private fun bindImage(imageView: View?, drawable: Drawable?) {
            val iv = imageView as? ImageView
            if (iv != null) {
                iv.visibility = if (drawable != null) View.VISIBLE else View.GONE
                drawable?.let {
                    iv.setImageDrawable(drawable)
                }
            }
        }
    }
}

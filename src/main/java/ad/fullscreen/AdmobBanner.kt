/*
 * Loads AdMob banner views and places them in the container supplied by an AdRequest.
 * loadAdOrRetry checks the frequency gate, builds the network request and picks a size from the
 * request's tag. It then replaces any previous AdView and starts loading it with a
 * BannerAdListener. When the view has loaded, loadAd (the show step) moves bannerView into the
 * container, switches its listener to ShownBannerAdListener and reports an impression. bannerView
 * is the state shared with BannerAdListener, which clears it on load failure, and with destroy,
 * which releases it.
 */
package ad.fullscreen

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import app.ads2.AdUtils
import app.ads2.Logger
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import io.weldero.mobile.core.base.AdRequest
import ads.InlineAd
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.models.ErrorCode
import kotlin.random.Random

class AdmobBanner(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long
) :
    InlineAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {

    /**
     * Latest AdView; replaced on every load attempt, set to null by BannerAdListener on failure
     * and by destroy(), so the show step must always null-check it.
     */
    var bannerView: AdView? = null

    override fun loadAd(adRequest: AdRequest) {
        showedListener = adRequest.getAdShowedListener()
        val container = adRequest.getView()
        // Showing needs all three: a view, an open frequency gate and isLoaded; otherwise an error
        // is sent and the container is emptied.
        if (bannerView != null && canLoadAd() && isLoaded) {
            if (container != null) {
                // Earlier children are removed so the banner is the only view left in the
                // container.
                container.removeAllViews()
                container.addView(bannerView)
                addDebugLabel(adRequest.getContext(), container)

                bannerView?.visibility = View.VISIBLE

                // Swapping the listener after attaching sends this view's later events to
                // ShownBannerAdListener instead of back through BannerAdListener into the load
                // path.
                bannerView?.adListener = ShownBannerAdListener(this)
                reportImpression(adRequest)
            } else {
                // Without a container nothing is shown and no impression is reported; only the
                // error reaches the listener.
                showedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }

            // Runs for both the shown and the no-container branch.
            adLoader?.updateState(null, false)
        } else {
            // With the gate open the failure is SHOW_ERROR (no view or not loaded yet), otherwise
            // REJECT_BY_FREQUENCY.
            notifyShowError(
                showedListener,
                if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
            container?.removeAllViews()
        }
        // A retry is scheduled after success and after failure alike, but only when the request
        // carried a container.
        container?.let {
            scheduleRetry(it, adRequest)
        }
    }

    override fun loadAdOrRetry(adRequest: AdRequest, isAutoShow: Boolean) {
        if (canLoadAd()) {
            // The Full tag is not served here: it fails at once with no network request and no new
            // view.
            if (AdUtils.toBannerTag(adRequest) == BannerAdRequest.AdTag.Full) {
                onLoadFailed(adRequest)
                return
            }
            val context: Context = adRequest.getContext()
            val container = adRequest.getView()
            container?.let {
                // Container preparation is skipped without a container, but the load below still
                // runs.
                InlineAd.prepareContainer(
                    context,
                    it,
                    AdUtils.getCtaColor(adRequest),
                    AdUtils.getBackgroundRes(adRequest),
                    AdUtils.toBannerTag(adRequest)
                )
            }
            val extras = Bundle()

            // Debug builds use a fixed unit id instead of adCode.
            var adMobId = if (Logger.isDebug) {
                "ca-app-pub-3940256099942544/9214589741"
            } else {
                this.adCode
            }

            // Only a BannerAdRequest tagged Collapsible with a non-null position gets the
            // "collapsible" extra; all other requests send an empty extras bundle.
            if (adRequest is BannerAdRequest && adRequest.getTag() === BannerAdRequest.AdTag.Collapsible && adRequest.getAdPosition() != null) {
                extras.putString("collapsible", adRequest.getAdPosition()?.getPosition())

                adMobId = if (Logger.isDebug) {
                    "ca-app-pub-3940256099942544/2014213617"
                } else {
                    this.adCode
                }
            }

            val adMobRequest = com.google.android.gms.ads.AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
            val tag = AdUtils.toBannerTag(adRequest)
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Screen width in dp, truncated: for example 1080 px at density 2.75 gives 392.7,
            // stored as 392.
            val deviceWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            // Banner maps to LARGE_BANNER and MREC to MEDIUM_RECTANGLE; any other tag, Collapsible
            // included, gets an anchored adaptive size for the width above.
            val adSize: AdSize = when (tag) {
                BannerAdRequest.AdTag.Banner -> AdSize.LARGE_BANNER
                BannerAdRequest.AdTag.MREC -> AdSize.MEDIUM_RECTANGLE
                else -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    context,
                    deviceWidth
                )
            }


            // The old view is destroyed before its reference is overwritten, so it is not left
            // alive.
            bannerView?.destroy()
            bannerView = AdView(context)
            this.bannerView!!.adUnitId = adMobId

            this.bannerView?.adSize = adSize
            // The listener is set before loadAd so the load outcome reaches BannerAdListener.
            bannerView?.adListener = BannerAdListener(this, isAutoShow, adRequest)
            this.bannerView?.loadAd(adMobRequest)
            // Counted when the request starts, not when it succeeds.
            reportMetric(MetricEvent.Pa_Requests, null)
            bannerView?.setOnPaidEventListener { adValue ->
                reportEstimatedEarning(this, adValue)
            }
        } else {
            // With the gate closed no view is created, and the current bannerView stays as it is.
            onRejectedByFrequency(adRequest, true)
        }
    }

    companion object {
        private fun reportEstimatedEarning(adUnit: AdmobBanner, adValue: AdValue) {
            // In debug the earning is random in [0, 1_000_000) micros; otherwise it is the paid
            // value, e.g. 250_000 micros gives 0.25.
            val micros = if (Logger.isDebug) {
                Random.nextLong(0L, 1000_000L)
            } else {
                adValue.valueMicros
            }

            adUnit.reportMetric(
                MetricEvent.Est_Earning, EarningValue(
                    micros / 1000_000.0,
                    adValue.currencyCode,
                )
            )
        }
    }

    override fun destroy() {
        super.destroy()
        // After this, loadAd finds bannerView null and reports an error instead of showing.
        bannerView?.destroy();
        bannerView = null
    }

    override fun getPartnerName(): String {
        // Derived from a fixed literal, so renaming the class does not change the partner name.
        return AdUtils.md5("AdmobBanner")
    }
}

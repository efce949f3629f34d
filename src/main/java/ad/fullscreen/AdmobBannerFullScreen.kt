/*
 * Loads a medium-rectangle AdMob view and shows it through FullScreenAdLauncher instead of an
 * inline container. loadAdOrRetry creates a new AdView only when nothing is loaded yet; otherwise
 * it reports the cached result through onLoadResult. FullScreenBannerAdListener handles the load
 * events and clears fullScreenView on failure. loadAd then launches the view, and canShowNow also
 * requires the view to exist.
 */
package ad.fullscreen

import android.content.Context
import android.os.Bundle
import app.ads2.AdUtils
import app.ads2.FullScreenAdLauncher
import app.ads2.Logger
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import kotlin.random.Random
import ads.FullscreenAd

class AdmobBannerFullScreen(
    id: String, adCode: String, appKeyId: String, refreshTimeout: Long, impressionPeriod: Long,
    impressionCount: Long
) :
    FullscreenAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {
    /**
     * Shared with FullScreenBannerAdListener, which sets it to null on load failure; destroy()
     * also clears it.
     */
    var fullScreenView: AdView? = null

    override fun loadAd(adRequest: AdRequest) {
        showedListener = adRequest.getAdShowedListener()
        // canShowNow already includes the null check on fullScreenView, and isLoaded must also be
        // true.
        if (canShowNow() && isLoaded) {
            val context = adRequest.getContext()
            fullScreenView?.let {
                FullScreenAdLauncher.launch(
                    context,
                    it,
                    BannerFullScreenShowCallback(this, adRequest, context)
                )
            }
            // Runs after the launch call, whether or not the view was still present.
            adLoader?.updateState(null, false)
        } else {
            // With the gate open the failure is SHOW_ERROR, otherwise REJECT_BY_FREQUENCY.
            notifyShowError(
                showedListener,
                if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun loadAdOrRetry(adRequest: AdRequest, isAutoShow: Boolean) {
        if (canLoadAd()) {
            // An already loaded view is reused: no request is made and the cached result is
            // reported as true.
            if (!isLoaded) {
                val context: Context = adRequest.getContext()
                val extras = Bundle()
                // Debug builds use a fixed unit id instead of adCode; the extras bundle stays
                // empty.
                val adMobId = if (Logger.isDebug) {
                    "ca-app-pub-3940256099942544/9214589741"
                } else {
                    this.adCode
                }
                val adMobRequest = com.google.android.gms.ads.AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()
                // The previous view is released before it is replaced.
                fullScreenView?.destroy()
                fullScreenView = AdView(context)
                this.fullScreenView!!.adUnitId = adMobId

                // The size is always MEDIUM_RECTANGLE, whatever tag the request carries.
                this.fullScreenView?.adSize = AdSize.MEDIUM_RECTANGLE
                fullScreenView?.adListener =
                    FullScreenBannerAdListener(this, isAutoShow, adRequest)
                this.fullScreenView?.loadAd(adMobRequest)
                // Counted when the request starts, not when it succeeds.
                reportMetric(MetricEvent.Pa_Requests, null)
                fullScreenView?.setOnPaidEventListener { adValue ->
                    reportEstimatedEarning(this, adValue)
                }
            } else {
                onLoadResult(isAutoShow, adRequest, true)
            }
        } else {
            // With the gate closed no view is created or changed.
            onRejectedByFrequency(adRequest, false)
        }
    }

    override fun canShowNow(): Boolean {
        // Adds the view check to the base rule, so a failed or destroyed view can never be shown.
        return fullScreenView != null && super.canShowNow()
    }

    override fun destroy() {
        super.destroy()
        fullScreenView?.destroy()
        fullScreenView = null
    }

    companion object {
        private fun reportEstimatedEarning(adUnit: AdmobBannerFullScreen, adValue: AdValue) {
            // In debug the earning is random in [0, 1_000_000) micros; otherwise it is the paid
            // value, e.g. 1_500_000 micros gives 1.5.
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

    override fun getPartnerName(): String {
        // Derived from a fixed literal, so renaming the class does not change the partner name.
        return AdUtils.md5("AdmobBannerFullScreen")
    }
}

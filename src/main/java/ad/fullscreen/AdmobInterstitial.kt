/*
 * Loads a Google InterstitialAd through InterstitialLoadCallback, which stores the result in
 * interstitialAd, and shows it over an Activity. loadAdOrRetry starts a new load only when no ad
 * is held or the base class no longer allows the cached one; otherwise it reports the cached
 * result. loadAd shows only when canShowNow passes and the request context is an Activity.
 */
package ad.fullscreen

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import app.ads2.AdUtils
import app.ads2.Logger
import app.analytics.MetricEvent
import ads.FullscreenAd

class AdmobInterstitial(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long
) : FullscreenAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {
    @JvmField var interstitialAd: InterstitialAd? = null

    override fun loadAd(adRequest: AdRequest) {
        val context = adRequest.getContext()
        showedListener = adRequest.getAdShowedListener()
        if (canShowNow()) {
            // show needs an Activity, so any other context gets SHOW_ERROR and nothing is
            // displayed.
            if (context is Activity) {
                // The callback is set before show so that the events of this display reach
                // InterstitialContentCallback.
                interstitialAd?.fullScreenContentCallback =
                    InterstitialContentCallback(this, adRequest, context)
                interstitialAd?.show(context)
            } else {
                notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
            }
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
            // A reload happens when no ad is held or when FullscreenAd's canShowCached rejects the
            // one held.
            if (interstitialAd == null || !super.canShowCached()) {
                val context = adRequest.getContext()
                // Debug builds use a fixed unit id instead of adCode.
                val adUnitId = if (Logger.isDebug) {
                    "ca-app-pub-3940256099942544/1033173712"
                } else {
                    this.adCode
                }
                InterstitialAd.load(
                    context,
                    adUnitId,
                    com.google.android.gms.ads.AdRequest.Builder().build(),
                    InterstitialLoadCallback(this, isAutoShow, adRequest)
                )
                // Counted when the load starts, before the callback reports its result.
                reportMetric(MetricEvent.Pa_Requests, null)
            } else {
                onLoadResult(isAutoShow, adRequest, true)
            }
        } else {
            onRejectedByFrequency(adRequest, false)
        }
    }

    override fun destroy() {
        super.destroy()
        // Only the reference is dropped, so the next loadAdOrRetry must load again.
        interstitialAd = null
    }

    override fun getPartnerName(): String {
        // Derived from a fixed literal, so renaming the class does not change the partner name.
        return AdUtils.md5("AdmobInterstitial")
    }
}

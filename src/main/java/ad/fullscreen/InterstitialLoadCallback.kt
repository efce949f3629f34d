/*
 * Receives the result of InterstitialAd.load for an AdmobInterstitial. On success it attaches a
 * paid-event listener that reports Est_Earning and then calls the unit's three-argument loadAd
 * with true. On failure it clears the stored ad and reports onLoadFailed.
 */
package ad.fullscreen

import app.ads2.Logger
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import io.weldero.mobile.core.base.AdRequest
import kotlin.random.Random

/**
 * Stores the loaded InterstitialAd on the unit before calling loadAd, so the ad is already
 * set when that call runs.
 */
class InterstitialLoadCallback(
    private val adUnit: AdmobInterstitial,
    private val isDefaultShow: Boolean,
    private val adRequest: AdRequest
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        super.onAdLoaded(ad)
        adUnit.interstitialAd = ad
        // The earning listener is attached before loadAd, so it is already in place whenever the
        // ad is shown.
        ad.onPaidEventListener = OnPaidEventListener { adValue ->
            reportEstimatedEarning(adUnit, adValue)
        }
        adUnit.loadAd(isDefaultShow, adRequest, true)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // A null ad makes the next loadAdOrRetry start a new load instead of reusing it.
        adUnit.interstitialAd = null
        adUnit.onLoadFailed(adRequest)
    }

    companion object {
        private fun reportEstimatedEarning(adUnit: AdmobInterstitial, adValue: AdValue) {
            // In debug the earning is random in [0, 1_000_000) micros; otherwise it is the paid
            // value.
            val micros = if (Logger.isDebug) {
                Random.nextLong(0L, 1000_000L)
            } else {
                adValue.valueMicros
            }
            // Logs the raw AdValue, then the converted amount, e.g. 1_500_000 micros logs 1.5.
            Logger.log("adValue inter: " + adValue)
            Logger.log("adValue inter: " + micros / 1000_000.0)
            adUnit.reportMetric(
                MetricEvent.Est_Earning, EarningValue(
                    micros / 1000_000.0,
                    adValue.currencyCode,
                )
            )
        }
    }
}

/*
 * Receives the outcome of one RewardedAd.load call for a RewardedAdSlot. It stores or clears the
 * slot's ad, forwards success or failure, and reports each paid event as estimated earnings.
 */
package ad.fullscreen

import app.ads2.Logger
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import io.weldero.mobile.core.base.AdRequest
import kotlin.random.Random

class RewardedLoadCallback(
  private val slot: RewardedAdSlot,
  private val request: AdRequest,
  private val retry: Boolean
) : RewardedAdLoadCallback() {
  override fun onAdFailedToLoad(loadAdError: LoadAdError) {
    this.slot.ad = null
    this.slot.onLoadFailed(this.request)
  }

  override fun onAdLoaded(ad: RewardedAd) {
    this.slot.ad = ad
    ad.setOnPaidEventListener {
      reportPaidEvent(slot, it)
    }
    this.slot.loadAd(retry, request, true)
  }

  companion object {
    private fun reportPaidEvent(slot: RewardedAdSlot, adValue: AdValue) {
      var micros = adValue.valueMicros
      if(Logger.adapterLogEnabled) {
        // With adapter logging enabled, the real amount is replaced by a random value from 0 until
        // 1_000_000 micros.
        micros = Random.nextLong(0, 1_000_000)
      }
      // Micros become currency units, so 750_000 reads as 0.75.
      var value = (micros / 1_000_000.0)
      Logger.log("adValue reward: $value")

      slot.reportMetric(MetricEvent.Est_Earning, EarningValue(value,adValue.currencyCode))
    }
  }
}

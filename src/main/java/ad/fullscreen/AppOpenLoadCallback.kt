/*
 * Receives the outcome of one AppOpenAd.load call. A loaded ad is stored in the slot and wired for
 * paid-event reporting before the slot is told of success. A failure clears the slot's ad and
 * calls onLoadFailed.
 */
package ad.fullscreen

import app.ads2.Logger
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import io.weldero.mobile.core.base.AdRequest
import kotlin.random.Random

class AppOpenLoadCallback(private val slot: AppOpenAdSlot, private val request: AdRequest, private val retry: Boolean) :
  AppOpenAd.AppOpenAdLoadCallback() {
  override fun onAdFailedToLoad(loadAdError: LoadAdError) {
    super.onAdFailedToLoad(loadAdError)
    this.slot.ad = null
    this.slot.onLoadFailed(this.request)
  }

  override fun onAdLoaded(ad: AppOpenAd) {
    super.onAdLoaded(ad)
    this.slot.ad = ad
    // Each paid event is converted from micros and reported as estimated earnings for this slot.
    ad.setOnPaidEventListener {
      reportPaidEvent(slot, it)
    }
    // The ad is assigned before this call, so any code it triggers that reads slot.ad finds the
    // new ad.
    this.slot.loadAd(retry, request, true)
  }

  companion object {
    private fun reportPaidEvent(slot: AppOpenAdSlot, adValue: AdValue) {
      var micros = adValue.valueMicros
      if (Logger.adapterLogEnabled) {
        micros = Random.nextLong(0, 1_000_000)
      }
      // Convert micros to currency units: 2_500_000 becomes 2.5. With adapter logging on, micros
      // is drawn from 0 until 1_000_000, so value stays below 1.0.
      var value = (micros / 1_000_000.0)
      Logger.log("adValue open: $value")

      slot.reportMetric(MetricEvent.Est_Earning, EarningValue(value,adValue.currencyCode))
    }
  }
}

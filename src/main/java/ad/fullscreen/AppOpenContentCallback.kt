/*
 * Relays AdMob full-screen events for one shown app open ad back to its AppOpenAdSlot, tying each
 * event to the request and Activity used when showing.
 */
package ad.fullscreen

import android.app.Activity
import app.analytics.MetricEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

class AppOpenContentCallback(private val slot: AppOpenAdSlot, private val request: AdRequest, private val activity: Activity) :
  FullScreenContentCallback() {
  override fun onAdDismissedFullScreenContent() {
    super.onAdDismissedFullScreenContent()
    // Clearing the slot's ad on dismissal stops the next loadAdOrRetry from reusing an ad that has
    // already been shown.
    this.slot.ad = null
    this.slot.onAdHidden(request)
  }
  override fun onAdShowedFullScreenContent() {
    super.onAdShowedFullScreenContent()
    this.slot.reportImpression(request)
    this.slot.openTestMode(this.activity)

  }

  override fun onAdFailedToShowFullScreenContent(error: AdError) {
    super.onAdFailedToShowFullScreenContent(error)
    this.slot.notifyShowError(this.slot.showedListener, ErrorCode.SHOW_ERROR)
    this.slot.adLoader?.updateState(null, false)
  }
  override fun onAdClicked() {
    super.onAdClicked()
    this.slot.reportMetric(MetricEvent.Click, null)
  }
}

/*
 * Relays AdMob full-screen events for one shown rewarded ad to its RewardedAdSlot: impressions,
 * clicks, show failures and dismissal.
 */
package ad.fullscreen

import android.app.Activity
import ads.FullscreenAd
import app.analytics.MetricEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

class RewardedContentCallback(
    private val slot: RewardedAdSlot,
    private val request: AdRequest,
    private val activity: Activity
  ) :
  FullScreenContentCallback() {
  override fun onAdDismissedFullScreenContent() {
    super.onAdDismissedFullScreenContent()
    // The dismissed ad is dropped from the slot, so a later loadAd cannot present it again and
    // takes the SHOW_ERROR branch until a new load succeeds.
    this.slot.ad = null
    this.slot.onAdHidden(request)
  }

  override fun onAdFailedToShowFullScreenContent(error: AdError) {
    super.onAdFailedToShowFullScreenContent(error)
    // Reset the shared FullscreenAd.isShowing flag. This failure is reported as SHOW_ERROR, as the
    // app open callback does.
    FullscreenAd.isShowing = false
    this.slot.notifyShowError(this.slot.showedListener, ErrorCode.SHOW_ERROR)

  }

  override fun onAdShowedFullScreenContent() {
    super.onAdShowedFullScreenContent()
    this.slot.reportImpression(request)
    // openTestMode receives the Activity captured at show time, and runs after the impression is
    // reported.
    this.slot.openTestMode(this.activity)
  }
  override fun onAdClicked() {
    super.onAdClicked()
    this.slot.reportMetric(MetricEvent.Click, null)
  }
}

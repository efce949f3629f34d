/*
 * Adapts AdMob rewarded ads to the BaseRewardedAd slot. loadAdOrRetry loads through
 * RewardedLoadCallback, which stores the result in ad, or reports success at once when
 * canShowCached holds. loadAd shows that cached ad with RewardedContentCallback attached. Unlike
 * the app open slot, a refused show starts no background load. It only reports SHOW_ERROR, or
 * REJECT_BY_FREQUENCY when canLoadAd is false.
 */
package ad.fullscreen

import android.app.Activity
import ads.BaseRewardedAd
import app.ads2.AdUtils
import app.ads2.Logger
import app.analytics.MetricEvent
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import io.weldero.mobile.core.models.RewardModel

/**
 * AdMob rewarded adaptation of the ad slot
 */
class RewardedAdSlot(
  id: String,
  adCode: String,
  appKeyId: String,
  refreshTimeout: Long,
  impressionPeriod: Long,
  frequencyLimit: Long
): BaseRewardedAd(id, adCode,appKeyId, refreshTimeout, impressionPeriod, frequencyLimit) {
  override fun getPartnerName(): String {
    return AdUtils.md5("AdmobReward")
  }

  var ad : RewardedAd? = null

  companion object {
    /**
     * The earned reward reaches the listener through onAdHide, carrying the reward type and amount
     * as a RewardModel.
     */
    private fun onReward(slot: RewardedAdSlot, reward: RewardItem) {
      slot.showedListener?.onAdHide(RewardModel(reward.type, reward.amount))
    }
  }


  override fun loadAd(request: AdRequest) {
    this.showedListener = request.adShowedListener
    val ctx = request.context
    if (canShowNow()) {
      // Both a cached ad and an Activity are required; if either is missing, control falls through
      // to the error report below.
      if(canShowCached() && ctx is Activity) {
        this.ad?.setFullScreenContentCallback(RewardedContentCallback(this, request, ctx))
        // If ad is null, the safe call yields null and the Elvis branch reports SHOW_ERROR instead
        // of showing.
        this.ad?.show(ctx) { onReward(this, it) } ?: this.notifyShowError(this.showedListener, ErrorCode.SHOW_ERROR)
        this.adLoader?.updateState(null, false)
        return
      }
    }
    //notify show error
    this.notifyShowError(this.showedListener,
      if(canLoadAd()) ErrorCode.SHOW_ERROR
      else ErrorCode.REJECT_BY_FREQUENCY
    )
  }

  override fun loadAdOrRetry(request: AdRequest, retry: Boolean) {
    val ctx = request.context
    //check load request
    if (canLoadAd()) {
      //check loaded ad
      if(this.canShowCached()) {
        this.onLoadResult(retry, request, true)
      } else {
        val adRequest: com.google.android.gms.ads.AdRequest =
          com.google.android.gms.ads.AdRequest.Builder().build()
        //support test mode
        val adUnit = if(Logger.adapterLogEnabled) "ca-app-pub-3940256099942544/5224354917" else adCode
        RewardedAd.load(ctx, adUnit, adRequest, RewardedLoadCallback(
          this, request, retry
        ))
        //report request
        this.reportMetric(MetricEvent.Pa_Requests, null)
      }

    } else {
      //check frequency
      this.onRejectedByFrequency(request, false)
    }
  }

  override fun destroy() {
    super.destroy()
    this.ad = null
  }
}

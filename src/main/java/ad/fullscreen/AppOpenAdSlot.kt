/*
 * Adapts AdMob app open ads to the BaseAppOpenAd slot. loadAdOrRetry either fetches an AppOpenAd
 * or reuses the cached one, and loadAd shows the cached one. Loading hands its result to
 * AppOpenLoadCallback, which stores the ad in the shared ad field. Showing attaches
 * AppOpenContentCallback, which clears that field on dismissal. Both paths check canLoadAd or
 * canShowNow before doing any work.
 */
package ad.fullscreen

import android.app.Activity
import ads.BaseAppOpenAd
import app.ads2.AdUtils
import app.analytics.MetricEvent
import app.ads2.Logger
import com.google.android.gms.ads.appopen.AppOpenAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

/**
 * AdMob app open adaptation of the ad slot
 */
class AppOpenAdSlot(
  id: String,
  adCode: String,
  appKeyId : String,
  refreshTimeout: Long,
  impressionPeriod: Long,
  frequencyLimit: Long,
): BaseAppOpenAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, frequencyLimit) {
  override fun getPartnerName(): String {
    return AdUtils.md5("AdmobOpen")
  }

  var ad: AppOpenAd? = null

  override fun loadAd(request: AdRequest) {
    val ctx = request.context
    this.showedListener = request.adShowedListener
    // Showing needs an Activity context; any other context fails with SHOW_ERROR and leaves the
    // cached ad untouched.
    if (canShowNow()) {
      if (ctx is Activity) {
        //do full screen
        ad?.setFullScreenContentCallback(AppOpenContentCallback(this, request, ctx))
        ad?.show(ctx)
      } else {
        this.notifyShowError(this.showedListener, ErrorCode.SHOW_ERROR)
      }
    } else {
      //call next
      if (request.isAllowLoadNext) {
        // When showing is refused, a background load starts from a new request on the same
        // context, so a later call may find an ad ready.
        loadAdOrRetry(AdRequest(AdRequest.Builder(request.context)), false)
        //update state
        this.adLoader?.updateState(null, true)
      }
      //notify show error
      this.notifyShowError(this.showedListener,
        if(canLoadAd()) ErrorCode.SHOW_ERROR
        else ErrorCode.REJECT_BY_FREQUENCY
      )
    }
  }

  override fun destroy() {
    super.destroy()
    ad = null
  }

  override fun loadAdOrRetry(request: AdRequest, retry: Boolean) {
    val ctx = request.context
    //check load request
    if (canLoadAd()) {
      //check loaded ad
      if (null != ad && isLoaded && isWithinRefresh(refreshTimeout) && isWithinHours(4)) {
        this.onLoadResult(retry, request, true)
      } else {
        val adRequest: com.google.android.gms.ads.AdRequest =
          com.google.android.gms.ads.AdRequest.Builder().build()
        val adUnit = if(Logger.adapterLogEnabled) "ca-app-pub-3940256099942544/9257395921" else adCode
        AppOpenAd.load(
          ctx,
          adUnit,
          adRequest,
          AppOpenLoadCallback(this, request, retry)
        )
        //report request
        this.reportMetric(MetricEvent.Pa_Requests, null)
      }

    } else {
      //check frequency
      this.onRejectedByFrequency(request, false)
    }
  }
}

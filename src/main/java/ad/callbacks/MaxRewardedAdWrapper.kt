/*
 * Wraps an AppLovin MAX rewarded ad behind the BaseRewardedAd frequency and refresh rules.
 * loadAdOrRetry answers from a cached ad when canShowCached allows it. Otherwise it initializes
 * the SDK and takes a MaxRewardedAd, whose MaxRewardedListener reports load, display and reward
 * events back here. loadAd shows the held ad only from an Activity and reports SHOW_ERROR or
 * REJECT_BY_FREQUENCY in every other case.
 */
package ad.callbacks

import android.app.Activity
import ads.BaseRewardedAd
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.applovin.mediation.ads.MaxRewardedAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import app.sdk.AppLovinInitializer
import app.ads2.AdUtils

class MaxRewardedAdWrapper : BaseRewardedAd {

    constructor(
        id: String,
        adCode: String,
        appKeyId: String,
        refreshTimeout: Long,
        impressionPeriod: Long,
        impressionCount: Long,
    ) : super(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount)

    var rewardedAd: MaxRewardedAd? = null

    override fun loadAd(request: AdRequest) {
        val ctx = request.context
        showedListener = request.adShowedListener
        // All three conditions must hold. If the ad is still null after passing them, the result
        // is a show error, not a reload.
        if (canShowNow() && canShowCached() && ctx is Activity) {
            val rewarded = rewardedAd
            if (rewarded != null) {
                rewarded.showAd()
                return
            }
            notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
            return
        }
        // REJECT_BY_FREQUENCY is chosen only when the load limit is also reached, so callers can
        // tell a quota stop from a plain show failure.
        val err =
            if (!canLoadAd()) {
                ErrorCode.REJECT_BY_FREQUENCY
            } else {
                ErrorCode.SHOW_ERROR
            }
        notifyShowError(showedListener, err)
    }

    override fun loadAdOrRetry(request: AdRequest, preload: Boolean) {
        val ctx = request.context
        val listener = request.adLoaderListener
        if (!canLoadAd()) {
            onRejectedByFrequency(request, false)
            return
        }
        // With a cached ad, a preload reports loaded and shows at once. A normal request past
        // refreshTimeout gets LOADED_ERROR, and one within it just reports loaded.
        if (canShowCached()) {
            if (preload) {
                listener?.onLoaded()
                loadAd(request)
            } else if (!isWithinRefresh(refreshTimeout)) {
                notifyError(listener, ErrorCode.LOADED_ERROR)
            } else {
                listener?.onLoaded()
            }
            return
        }
        // MaxRewardedAd.getInstance takes an Activity, so any other context fails here before the
        // SDK is initialized.
        if (ctx !is Activity) {
            notifyError(listener, ErrorCode.LOADED_ERROR)
            return
        }
        AppLovinInitializer.initialize(ctx, appKeyId) { initialized ->
            if (!initialized) {
                onLoadFailed(request)
                return@initialize
            }
            val rewarded = MaxRewardedAd.getInstance(adCode, ctx)
            // The listener is attached before the reference is stored and before loadAd, so
            // callbacks from this load reach the wrapper.
            rewarded.setListener(MaxRewardedListener(ctx, this@MaxRewardedAdWrapper, request, preload))
            rewardedAd = rewarded
            // Reports the estimated earning of each ad.
            rewardedAd?.setRevenueListener { impressionData ->
                reportMetric(MetricEvent.Est_Earning, EarningValue(impressionData.revenue, "USD"))
            }
            rewardedAd?.loadAd()
            reportMetric(MetricEvent.Pa_Requests, null)
        }
    }

    override fun destroy() {
        super.destroy()
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun getPartnerName(): String = AdUtils.md5("MAXReward")
}

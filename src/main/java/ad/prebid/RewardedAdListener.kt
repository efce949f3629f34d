package ad.prebid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.analytics.MetricEvent
import app.analytics.EarningValue
import io.weldero.mobile.adapter.prebid.utils.PrebidInterstitialAdActivity
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.RewardModel
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.RewardedAdUnit
import org.prebid.mobile.api.rendering.listeners.RewardedAdUnitListener
import org.prebid.mobile.rendering.interstitial.rewarded.Reward

class RewardedAdListener(
    private val owner: RewardedFullScreenAd,
    private val showOnLoad: Boolean,
    private val request: AdRequest,
    private val context: Context
) : RewardedAdUnitListener {

    override fun onAdLoaded(unit: RewardedAdUnit?) {
        // The same gate as the native ad: forward the load only if no countdown was started or a
        // countdown is pending.
        if (owner.refreshTimeout <= 0 || owner.countDownTimer != null) {
            // The winning bid is applied before loadAd so winPrice is set by the time
            // onAdDisplayed reports earnings.
            owner.bidTracker.applyWinningBid(unit?.getBidResponse())
            owner.loadAd(showOnLoad,request, false)
        }
    }
    override fun onAdFailed(unit: RewardedAdUnit?, exception: AdException?) {
        // Dropping the failed unit makes canShowNow return false until a new load succeeds.
        owner.adUnit = null
        owner.onLoadFailed(request)
    }

    override fun onAdDisplayed(unit: RewardedAdUnit?) {
        owner.reportMetric(MetricEvent.Est_Earning, EarningValue(owner.bidTracker.winPrice, "USD"))
        owner.reportImpression(request)
        if (context is Activity) {
            val handler = Handler(Looper.getMainLooper())
            // 500 ms after display, test mode is opened on the Activity context. Non-Activity
            // contexts skip this.
            handler.postDelayed({
                owner.openTestMode(context)
            }, 500)
        }
    }

    override fun onAdClicked(unit: RewardedAdUnit?) {
        owner.reportMetric(MetricEvent.Click, null)
    }

    override fun onAdClosed(unit: RewardedAdUnit?) {
        owner.onAdHidden(request)
        val intent = Intent(context, PrebidInterstitialAdActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The "Stop" action tells PrebidInterstitialAdActivity to close. NEW_TASK is needed
        // because context may not be an Activity.
        intent.action = "Stop"
        context.startActivity(intent)
    }

    override fun onUserEarnedReward(unit: RewardedAdUnit?, reward: Reward?) {
        // The reward argument is ignored. The listener always receives "default" with amount 1.
        owner.showedListener?.onAdHide(RewardModel("default", 1))
    }
}

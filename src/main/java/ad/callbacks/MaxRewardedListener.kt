/*
 * Forwards MAX rewarded ad events to its MaxRewardedAdWrapper owner. Loads and load failures feed
 * the owner's load result, and a display counts an impression. A hidden ad or a failed load clears
 * owner.rewardedAd, so a later show cannot reuse that instance. The reward itself reaches the
 * owner's showedListener as a RewardModel.
 */
package ad.callbacks

import android.app.Activity
import ads.FullscreenAd
import app.analytics.MetricEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import io.weldero.mobile.core.models.RewardModel

class MaxRewardedListener(
    val activity: Activity,
    val owner: MaxRewardedAdWrapper,
    val request: AdRequest,
    val preload: Boolean,
) : MaxRewardedAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        owner.loadAd(preload, request, true)
    }
    override fun onAdDisplayed(ad: MaxAd) {
        owner.reportImpression(request)
        owner.openTestMode(activity)
    }
    override fun onAdHidden(ad: MaxAd) {
        owner.rewardedAd = null
        owner.onAdHidden(request)
    }
    override fun onAdClicked(ad: MaxAd) {
        owner.reportMetric(MetricEvent.Click, null)
    }
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        owner.rewardedAd = null
        owner.onLoadFailed(request)
    }
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // Clears the shared isShowing flag, since no display actually took place.
        FullscreenAd.isShowing = false
        owner.notifyShowError(owner.showedListener, ErrorCode.SHOW_ERROR)
    }
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // Passes the reward's label and amount through onAdHide of the listener that the wrapper's
        // last loadAd stored.
        owner.showedListener?.onAdHide(RewardModel(reward.label, reward.amount))
    }
}

package directads

import ad.hide.AdType
import ad.hide.DirectFullScreenAd
import ad.hide.HideListener
import ads2.AdContent
import android.view.View
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.RewardModel

/**
 * House rewarded ad shown full screen; the reward is earned once the countdown has ended and the
 * close button shows.
 */
class DirectRewardedAd(
    adId: String, adCode: String, appKeyId: String, timeOut: Long, timeDelay: Long, maxShow: Long,
    adContent: AdContent?
) : DirectFullScreenAd(adId, adCode, appKeyId, timeDelay, timeOut, maxShow, adContent) {
    override val type = AdType.Rewarded

    override fun hideListener(request: AdRequest, view: View) = HideListener {
        onAdHidden(request)
        val earned = view.findViewById<View>(R.id.iv_close)?.visibility == View.VISIBLE
        showedListener?.onAdHide(if (earned) RewardModel("default", 1) else null)
    }
}

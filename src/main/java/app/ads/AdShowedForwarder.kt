package app.ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.interfaces.AdShowedListener
import io.weldero.mobile.core.models.ErrorCode
import io.weldero.mobile.core.models.RewardModel

/**
 * Show and hide callbacks go straight to the request's listener; errors are routed through
 * WeldeRoAd.handleError with this ad unit key.
 */
class AdShowedForwarder(
    private val ad: WeldeRoAd,
    private val request: AdRequest,
    private val key: String
) : AdShowedListener {

    override fun onAdShowed() {
        request.adShowedListener?.onAdShowed()
    }

    override fun onAdHide(rewardModel: RewardModel?) {
        request.adShowedListener?.onAdHide(rewardModel)
    }

    override fun onError(code: ErrorCode) {
        WeldeRoAd.handleError(ad, request, key, code)
    }
}

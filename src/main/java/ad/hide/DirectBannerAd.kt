/*
 * Full-screen house banner. Everything except close handling comes from DirectFullScreenAd, and
 * close goes through BannerHideCallback with the request.
 */
package ad.hide

import ads2.AdContent
import android.view.View
import io.weldero.mobile.core.base.AdRequest

/**
 * House banner shown full screen.
 */
class DirectBannerAd(
    adId: String, adCode: String, appKeyId: String, timeOut: Long, timeDelay: Long, maxShow: Long,
    adContent: AdContent?
) : DirectFullScreenAd(adId, adCode, appKeyId, timeDelay, timeOut, maxShow, adContent) {
    override fun hideListener(request: AdRequest, view: View): HideListener = BannerHideCallback(this, request)
}

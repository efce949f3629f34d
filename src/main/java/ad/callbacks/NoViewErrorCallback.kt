/*
 * Tells the banner's show listener, if one is set, that there was no container to attach the ad
 * to.
 */
package ad.callbacks

import io.weldero.mobile.core.models.ErrorCode

class NoViewErrorCallback(val banner: MaxBannerAdWrapper):()->Unit {
    override fun invoke() {
        banner.showedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
    }
}

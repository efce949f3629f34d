/*
 * When invoked, sends NO_VIEW_TO_ATTACH to a PrebidBannerAd's show listener and does nothing if
 * none is set.
 */
package ad.prebid

import io.weldero.mobile.core.models.ErrorCode

class NoViewErrorAction(
    private val owner: PrebidBannerAd
) : () -> Unit {

    override operator fun invoke() {
        val listener = owner.showedListener ?: return
        listener.onError(ErrorCode.NO_VIEW_TO_ATTACH)
    }
}

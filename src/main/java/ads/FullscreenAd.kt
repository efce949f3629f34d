/*
 * Gives fullscreen ads their show checks and a process-wide isShowing flag, which app-open and
 * rewarded ads also read before showing.
 */
package ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BaseAd

abstract class FullscreenAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long
) :
    BaseAd(
        id,
        adCode,
        appKeyId,
        refreshTimeout,
        impressionPeriod,
        impressionCount
    ) {
    /**
     * A cached ad shows only when it is loaded, the refresh timeout has not passed and
     * isWithinHours(1) holds.
     */
    open fun canShowCached() : Boolean {
        return isWithinRefresh(refreshTimeout)
                && isLoaded
                && isWithinHours(1)
    }

    open fun canShowNow(): Boolean {
        // isShowing is shared by every FullscreenAd, so one showing ad blocks canShowNow on all
        // the others.
        return canLoadAd()
                && !isShowing
                && isWithinRefresh(refreshTimeout)
                && isWithinHours(1)
    }

    final override fun reportImpression(request: AdRequest) {
        super.reportImpression(request)

        // Set before the listener is registered, and seen by the other formats on their next
        // canShowNow.
        isShowing = true

        val listener = FullscreenReloadListener(this, request)
        this.listener = listener

        val mgr = WeldeRoAd.sharedInstance
        if (!mgr.adLoadListeners.contains(listener)) {
            mgr.adLoadListeners.add(listener)
        }
    }

    final override fun onLoadFailed(request: AdRequest) {
        // Cleared before super.onLoadFailed runs, so a failed load no longer blocks other formats.
        isShowing = false
        super.onLoadFailed(request)
    }

    companion object {
        @JvmField
        var isShowing = false
    }
}

/*
 * Adds rewarded-ad show checks and registers a background listener on each impression, so a
 * backgrounded rewarded ad counts as dismissed.
 */
package ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BaseAd

abstract class BaseRewardedAd(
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
     * Unlike canShowNow, this needs isLoaded rather than canLoadAd and ignores the shared
     * fullscreen flag.
     */
    open fun canShowCached() = isLoaded
            && isWithinHours(1)
            && isWithinRefresh(refreshTimeout)

    open fun canShowNow(): Boolean {
        // Checks the shared fullscreen flag; a rewarded impression never sets it itself.
        return canLoadAd()
                && !FullscreenAd.isShowing
                && isWithinRefresh(refreshTimeout)
                && isWithinHours(1)
    }

    final override fun reportImpression(request: AdRequest) {
        super.reportImpression(request)

        // A fresh RewardedReloadListener, wired to this ad and this request, replaces listener on
        // every impression.
        val listener = RewardedReloadListener(this, request)
        this.listener = listener

        val mgr = WeldeRoAd.sharedInstance
        if (!mgr.adLoadListeners.contains(listener)) {
            mgr.adLoadListeners.add(listener)
        }
    }
}

package ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BaseAd

abstract class BaseAppOpenAd(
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
     * App-open ads wait while any fullscreen ad is showing and use a four-hour isWithinHours window
     * instead of one.
     */
    fun canShowNow(): Boolean {
        return canLoadAd()
                && !FullscreenAd.isShowing
                && isWithinRefresh(refreshTimeout)
                && isWithinHours(4)
    }

    final override fun reportImpression(request: AdRequest) {
        super.reportImpression(request)

        // Each impression creates a new listener and replaces listener with it.
        val listener = AppOpenReloadListener(this, request)
        this.listener = listener

        val mgr = WeldeRoAd.sharedInstance
        if (!mgr.adLoadListeners.contains(listener)) {
            mgr.adLoadListeners.add(listener)
        }
    }
}

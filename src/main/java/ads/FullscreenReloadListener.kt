package ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import app.mediation.AdLoadListener

class FullscreenReloadListener(val ad: FullscreenAd, val request: AdRequest) : AdLoadListener {
    /**
     * Runs once: after reloading through onAdDismissed it removes itself from the shared listener
     * list.
     */
    override fun onReady() {
        ad.onAdDismissed(request)

        WeldeRoAd.sharedInstance.adLoadListeners.remove(this)
    }
}

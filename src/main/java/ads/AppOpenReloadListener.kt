/*
 * On app background, marks the app-open ad dismissed for its request and then unregisters itself.
 */
package ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import app.mediation.AppBackgroundListener

class AppOpenReloadListener(val ad: BaseAppOpenAd, val request: AdRequest) : AppBackgroundListener {
    override fun onAppBackground() {
        ad.onAdDismissed(request)
        WeldeRoAd.sharedInstance.adLoadListeners.remove(this)
    }
}

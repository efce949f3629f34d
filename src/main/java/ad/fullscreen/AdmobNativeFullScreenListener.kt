/*
 * Passes AdMob events for one full-screen native load back to its AdmobNativeFullScreen. Clicks
 * become metrics, load success and failure go back with the original request, and closing destroys
 * the ad.
 */
package ad.fullscreen

import app.analytics.MetricEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import io.weldero.mobile.core.base.AdRequest

class AdmobNativeFullScreenListener(
    private val owner: AdmobNativeFullScreen, private val request: AdRequest,
    private val showOnLoad: Boolean
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        owner.reportMetric(MetricEvent.Click, null)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        owner.onLoadFailed(request)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // Calls the three-argument loadAd, not the single-request override, with the showOnLoad
        // chosen when the load started.
        owner.loadAd(showOnLoad, request, false)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        owner.destroy()
    }
}

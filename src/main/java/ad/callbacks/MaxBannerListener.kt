/*
 * Receives MaxAdView events for one banner load and passes them to MaxBannerAdWrapper. A finished
 * load goes back into the wrapper and clicks are counted. Display, hide and failure events either
 * detach this listener and drop the wrapper's view or destroy the wrapper.
 */
package ad.callbacks

import app.analytics.MetricEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import ads.FullscreenAd

class MaxBannerListener(
    val banner: MaxBannerAdWrapper,
    val showOnLoad: Boolean,
    val request: AdRequest
) : MaxAdViewAdListener {

    override fun onAdExpanded(ad: MaxAd) {}
    override fun onAdCollapsed(ad: MaxAd) {}
    override fun onAdLoaded(ad: MaxAd) {
        // Hands the load to the wrapper's three-argument loadAd with this request's showOnLoad
        // flag.
        banner.loadAd(showOnLoad,request,false)
    }
    override fun onAdDisplayed(ad: MaxAd) {
        // Once the ad is displayed, this listener is detached and the reference dropped, so later
        // events from that view no longer reach the wrapper.
        banner.adView?.setListener(null)
        banner.adView = null

    }
    override fun onAdHidden(ad: MaxAd) {
        banner.destroy()
    }

    override fun onAdClicked(ad: MaxAd) {
        banner.reportMetric(MetricEvent.Click, null)
    }

    /**
     * Order here: the view is destroyed, the failure is reported, then the listener is detached
     * and the reference cleared.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        banner.adView?.destroy()
        banner.onLoadFailed(request)
        banner.adView?.setListener(null)
        banner.adView = null
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // Clears the shared fullscreen showing flag before the show error is reported.
        FullscreenAd.isShowing = false
        banner.notifyShowError(banner.showedListener, ErrorCode.LOADED_ERROR)
        banner.adView?.setListener(null)
        banner.adView = null
    }
}

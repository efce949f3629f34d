/*
 * Passes MREC MaxAdView events to a MaxBannerFullScreenAd in the same way as the banner listener.
 * A finished load goes back to the ad, clicks are counted and hide destroys the ad. Display or
 * failure detaches the listener and drops the ad's bannerView.
 */
package ad.callbacks

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import app.analytics.MetricEvent
import ads.FullscreenAd

class MrecAdListener(val mrec: MaxBannerFullScreenAd,
                     val showOnLoad: Boolean,
                     val request: AdRequest
) : MaxAdViewAdListener {

    override fun onAdExpanded(ad: MaxAd) {}
    override fun onAdCollapsed(ad: MaxAd) {}
    override fun onAdLoaded(ad: MaxAd) {
        mrec.loadAd(showOnLoad,request,false)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        mrec.bannerView?.setListener(null)
        mrec.bannerView = null
    }
    override fun onAdHidden(ad: MaxAd) {
        mrec.destroy()
    }

    override fun onAdClicked(ad: MaxAd) {
        mrec.reportMetric(MetricEvent.Click, null)
    }

    /**
     * Unlike the banner listener, the view is not destroyed before the reference is dropped.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        mrec.onLoadFailed(request)
        mrec.bannerView?.setListener(null)
        mrec.bannerView = null
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // Clears the shared fullscreen showing flag before reporting the show error.
        FullscreenAd.isShowing = false
        mrec.notifyShowError(mrec.showedListener, ErrorCode.LOADED_ERROR)
        mrec.bannerView?.setListener(null)
        mrec.bannerView = null
    }
}

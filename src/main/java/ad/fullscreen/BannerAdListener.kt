/*
 * Receives load events for an AdmobBanner's AdView. Success calls the three-argument loadAd with
 * false, a click reports Click, and a close destroys the unit.
 */
package ad.fullscreen

import app.analytics.MetricEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import io.weldero.mobile.core.base.AdRequest

class BannerAdListener(
    private val adUnit: AdmobBanner,
    private val isDefaultShow: Boolean,
    private val adRequest: AdRequest
) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        adUnit.loadAd(isDefaultShow, adRequest, false)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // Clearing the view before onLoadFailed makes a later show attempt fail its null check and
        // report an error.
        adUnit.bannerView = null
        adUnit.onLoadFailed(adRequest)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        adUnit.reportMetric(MetricEvent.Click, null)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        adUnit.destroy()
    }
}

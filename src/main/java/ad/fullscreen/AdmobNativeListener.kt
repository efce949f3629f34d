/*
 * Forwards AdMob events for an AdmobNative unit: a click reports the Click metric, a load failure
 * calls onLoadFailed, a successful load calls the unit's three-argument loadAd with false, and a
 * close destroys the unit.
 */
package ad.fullscreen

import app.analytics.MetricEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import io.weldero.mobile.core.base.AdRequest

class AdmobNativeListener(
    private val adUnit: AdmobNative,
    private val adRequest: AdRequest,
    private val isDefaultShow: Boolean
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        adUnit.reportMetric(MetricEvent.Click, null)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        adUnit.onLoadFailed(adRequest)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        adUnit.loadAd(isDefaultShow, adRequest, false)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Closing ends the unit's life, so a later show needs a fresh load.
        adUnit.destroy()
    }
}

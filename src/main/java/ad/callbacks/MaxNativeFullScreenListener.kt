/*
 * Receives MAX native ad callbacks for a MaxNativeFullScreenAd owner and keeps its loadedAd field
 * current. A new ad replaces the previous one, which is destroyed through the owner's loader. A
 * failure clears loadedAd, and clicks are counted.
 */
package ad.callbacks

import app.analytics.MetricEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import io.weldero.mobile.core.base.AdRequest

class MaxNativeFullScreenListener(
    val owner: MaxNativeFullScreenAd,
    val preload: Boolean,
    val request: AdRequest,
) : MaxNativeAdListener() {

    override fun onNativeAdLoaded(adView: MaxNativeAdView?, maxAd: MaxAd) {
        val prev = owner.loadedAd
        val loader = owner.loader
        // The old ad is destroyed only if the owner still holds both it and the loader that
        // produced it.
        if (prev != null && loader != null) {
            loader.destroy(prev)
        }
        owner.loadedAd = maxAd
        owner.loadAd(preload, request, false)
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        owner.loadedAd = null
        owner.onLoadFailed(request)
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        owner.reportMetric(MetricEvent.Click, null)
    }
}

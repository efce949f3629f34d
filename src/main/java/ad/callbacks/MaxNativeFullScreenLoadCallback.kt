package ad.callbacks

import android.content.Context
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import io.weldero.mobile.core.base.AdRequest

class MaxNativeFullScreenLoadCallback(
    val owner: MaxNativeFullScreenAd,
    val request: AdRequest,
    val context: Context,
    val preload: Boolean,
) : Function1<Boolean, Unit> {

    /**
     * ok is false when SDK initialization failed. No loader is created then.
     */
    override fun invoke(ok: Boolean) {
        if (!ok) {
            owner.onLoadFailed(request)
            return
        }
        val loader = MaxNativeAdLoader(owner.adCode, context)
        // The loader is kept on the owner so MaxNativeFullScreenListener can destroy the previous ad
        // through it.
        owner.loader = loader
        // Reports the estimated earning of each ad.
        loader.setRevenueListener { impressionData ->
            owner.reportMetric(MetricEvent.Est_Earning, EarningValue(impressionData.revenue, "USD"))
        }
        loader.setNativeAdListener(MaxNativeFullScreenListener(owner, preload, request))
        loader.loadAd()
        // Counted once per load attempt, whatever the outcome.
        owner.reportMetric(MetricEvent.Pa_Requests, null)
    }
}

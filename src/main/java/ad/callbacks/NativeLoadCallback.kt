package ad.callbacks

import android.content.Context
import android.os.Bundle
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import io.weldero.mobile.core.base.AdRequest

class NativeLoadCallback(
    val owner: NativeFullScreenAd,
    val retry: AdRequest,
    val context: Context,
    val preload: Boolean,
) : Function1<Boolean, Unit> {

    /**
     * ok is false when SDK initialization failed. No loader is created then.
     */
    override fun invoke(ok: Boolean) {
        if (!ok) {
            owner.onLoadFailed(retry)
            return
        }
        val ldr = MaxNativeAdLoader(owner.adCode, context)
        // The loader is kept on the owner so NativeAdListener can destroy the previous ad through
        // it.
        owner.loader = ldr
        // Reports the estimated earning of each ad.
        ldr.setRevenueListener { impressionData ->
            val bundle = Bundle()
            owner.reportMetric(MetricEvent.Est_Earning, EarningValue(impressionData.revenue, "USD"))
        }
        ldr.setNativeAdListener(NativeAdListener(owner, preload, retry))
        ldr.loadAd()
        // Counted once per load attempt, whatever the outcome.
        owner.reportMetric(MetricEvent.Pa_Requests, null)
    }
}

package ad.callbacks

import android.content.Context
import android.os.Bundle
import app.analytics.AdEvent2
import app.analytics.EarningValue
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import io.weldero.mobile.core.base.AdRequest

class MaxNativeFullScreenLoadCallback(
    val owner: MaxNativeFullScreenAd,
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
        // The loader is kept on the owner so MaxNativeFullScreenListener can destroy the previous ad
        // through it.
        owner.loader = ldr
        // Reports the estimated earning of each ad.
        ldr.setRevenueListener { impressionData ->
            val bundle = Bundle()
            owner.reportMetric(AdEvent2.Est_Earning, EarningValue(impressionData.revenue, "USD"))
        }
        ldr.setNativeAdListener(MaxNativeFullScreenListener(owner, preload, retry))
        ldr.loadAd()
        // Counted once per load attempt, whatever the outcome.
        owner.reportMetric(AdEvent2.Pa_Requests, null)
    }
}

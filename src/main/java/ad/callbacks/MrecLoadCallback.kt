/*
 * Continues an MREC load once the SDK is initialized. Failure is reported to the ad. Success
 * creates an MREC-format MaxAdView that fills its parent, attaches revenue reporting and an
 * MrecAdListener, starts the load and counts the request.
 */
package ad.callbacks

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import io.weldero.mobile.core.base.AdRequest

class MrecLoadCallback(val mrec: MaxBannerFullScreenAd,val request: AdRequest,
                       val context: Context,val showOnLoad: Boolean):(Boolean)->Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            mrec.onLoadFailed(request)
            return
        }
        // Any existing bannerView is replaced here without being destroyed first.
        mrec.bannerView = MaxAdView(mrec.adCode, MaxAdFormat.MREC, context)
        mrec.bannerView?.apply {
            this.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            // Revenue from each impression is reported as an estimated earning in USD.
            this.setRevenueListener { impressionData ->
                mrec.reportMetric(MetricEvent.Est_Earning, EarningValue(impressionData.revenue, "USD"))
            }
            this.setListener(MrecAdListener(mrec, showOnLoad,request))
            loadAd()
        }
        mrec.reportMetric(MetricEvent.Pa_Requests, null)


    }

}

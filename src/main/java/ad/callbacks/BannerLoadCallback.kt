/*
 * Turns the result of SDK initialization into a banner load. On failure it reports the failure to
 * the wrapper. On success it swaps the wrapper's ad view for a new one, sizes it from the request,
 * attaches revenue and event listeners and starts loading. The load result then arrives later in
 * MaxBannerListener, which passes control back to MaxBannerAdWrapper.
 */
package ad.callbacks

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.base.NativeAdRequest

class BannerLoadCallback(val banner: MaxBannerAdWrapper,val request: AdRequest,
                         val context: Context,val showOnLoad: Boolean):(Boolean)->Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            banner.onLoadFailed(request)
            return
        }
        // The old view is destroyed before it is replaced, so a second successful initialization
        // does not leave an earlier view loading or holding listeners.
        banner.adView?.destroy()
        banner.adView = MaxAdView(banner.adCode, context)
        banner.adView?.apply {
            // A banner request uses its own tag, or Small when that is null. A native request maps
            // its size type one to one. Any other request falls back to Small.
            val adTag: BannerAdRequest.AdTag = when (request) {
                is BannerAdRequest -> request.tag ?: BannerAdRequest.AdTag.Small

                is NativeAdRequest ->
                    when (request.sizeType) {
                        NativeAdRequest.Type.Small -> BannerAdRequest.AdTag.Small
                        NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
                        NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
                        NativeAdRequest.Type.Full -> BannerAdRequest.AdTag.Full
                        else -> BannerAdRequest.AdTag.Small
                    }

                else -> BannerAdRequest.AdTag.Small
            }
            // Only Big and Medium get their own heights, and Small and Full both get 60 dp. For
            // example, a native Medium request becomes 250 dp converted to pixels.
            val height: Int = when (adTag) {
                BannerAdRequest.AdTag.Big -> AppLovinSdkUtils.dpToPx(context, 100)
                BannerAdRequest.AdTag.Medium -> AppLovinSdkUtils.dpToPx(context, 250)
                else -> AppLovinSdkUtils.dpToPx(context, 60)
            }
            this.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                height
            )
            this.setRevenueListener { impressionData ->
                banner.reportMetric(MetricEvent.Est_Earning, EarningValue(impressionData.revenue, "USD"))
            }
            this.setListener(MaxBannerListener(banner,showOnLoad,request))
            loadAd()
        }
        // Counted once per load that reached the SDK, right after loadAd is issued and before any
        // result is known.
        banner.reportMetric(MetricEvent.Pa_Requests, null)


    }

}

/*
 * Wraps an AppLovin MAX app-open ad behind the BaseAppOpenAd frequency and refresh rules.
 * loadAdOrRetry either reuses the loaded instance or initializes the SDK and builds a fresh
 * MaxAppOpenAd, whose MaxAppOpenListener reports back to this wrapper. loadAd shows the held
 * instance or reports a show error. Both methods copy the request's adShowedListener into the
 * shared showedListener field, so whichever call ran last decides who hears show results. destroy
 * releases the SDK instance.
 */
package ad.callbacks

import android.app.Activity
import ads.BaseAppOpenAd
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.applovin.mediation.ads.MaxAppOpenAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import app.sdk.AppLovinInitializer
import app.ads2.AdUtils

class MaxAppOpenAdWrapper : BaseAppOpenAd {

    constructor(
        id: String,
        adCode: String,
        appKeyId: String,
        refreshTimeout: Long,
        impressionPeriod: Long,
        impressionCount: Long,
    ) : super(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount)

    /**
     * Set only inside the initialization callback and cleared by destroy, so it stays null until
     * the SDK has initialized once.
     */
    var appOpenAd: MaxAppOpenAd? = null

    override fun loadAd(request: AdRequest) {
        val ctx = request.context
        showedListener = request.adShowedListener
        // When showing is not allowed and the request permits it, a new load starts before the
        // error is reported, so a later show can find an ad ready.
        if (!canShowNow()) {
            if (request.isAllowLoadNext) {
                loadAdOrRetry(AdRequest(AdRequest.Builder(ctx)), false)
                adLoader?.updateState(null, true)
            }
            notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
            return
        }
        if (ctx is Activity) {
            appOpenAd?.showAd()
        } else {
            // Without an Activity the error depends on the load check: SHOW_ERROR while loading is
            // still allowed, REJECT_BY_FREQUENCY once it is not.
            val err =
                if (canLoadAd()) {
                    ErrorCode.SHOW_ERROR
                } else {
                    ErrorCode.REJECT_BY_FREQUENCY
                }
            notifyShowError(showedListener, err)
        }
    }

    override fun loadAdOrRetry(request: AdRequest, preload: Boolean) {
        val ctx = request.context
        showedListener = request.adShowedListener
        if (!canLoadAd()) {
            onRejectedByFrequency(request, false)
            return
        }
        // A cached ad is reused only when all four checks pass: it is loaded, still within
        // refreshTimeout, within four hours, and an instance exists. If any check fails, a full
        // reload follows.
        if (isLoaded && isWithinRefresh(refreshTimeout)) {
            if (isWithinHours(4)) {
                if (appOpenAd != null) {
                    onLoadResult(preload, request, true)
                    return
                }
            }
        }
        AppLovinInitializer.initialize(ctx, appKeyId) { initialized ->
            if (!initialized) {
                onLoadFailed(request)
                return@initialize
            }
            // Each load destroys the previous instance before replacing the reference.
            appOpenAd?.destroy()
            appOpenAd = MaxAppOpenAd(adCode, ctx)
            // Reports the estimated earning of each ad.
            appOpenAd?.setRevenueListener { impressionData ->
                reportMetric(MetricEvent.Est_Earning, EarningValue(impressionData.revenue, "USD"))
            }
            appOpenAd?.setListener(MaxAppOpenListener(ctx, this@MaxAppOpenAdWrapper, request, preload))
            appOpenAd?.loadAd()
            // Counted once per request sent, right after loadAd and before any result arrives.
            reportMetric(MetricEvent.Pa_Requests, null)
        }
    }

    override fun destroy() {
        super.destroy()
        appOpenAd?.destroy()
        appOpenAd = null
    }

    override fun getPartnerName(): String = AdUtils.md5("MAXOpen")
}

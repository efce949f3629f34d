package ad.callbacks

import android.app.Activity
import android.os.Bundle
import ads.BaseAppOpenAd
import app.analytics.AdEvent2
import app.analytics.EarningValue
import com.applovin.mediation.ads.MaxAppOpenAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import app.sdk.AppLovinInitializer
import app.ads2.AdUtils

class AppOpenAd2 : BaseAppOpenAd {

    constructor(
        id: String,
        adCode: String,
        appKeyId: String,
        t: Long,
        inv: Long,
        h: Long,
    ) : super(id, adCode, appKeyId, t, inv, h)

    var appOpenAd: MaxAppOpenAd? = null

    override fun loadAd(c: AdRequest) {
        val ctx = c.context
        showedListener = c.adShowedListener
        // When showing isn't allowed now, a fresh request built from the same context may preload
        // the next ad. The caller still gets SHOW_ERROR either way.
        if (!canShowNow()) {
            if (c.isAllowLoadNext) {
                val retry =
                    AdRequest(AdRequest.Builder(ctx))
                loadAdOrRetry(retry, false)
                adLoader?.updateState(null, true)
            }
            notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
            return
        }
        if (ctx is Activity) {
            appOpenAd?.showAd()
        } else {
            val err =
                if (canLoadAd()) {
                    ErrorCode.SHOW_ERROR
                } else {
                    ErrorCode.REJECT_BY_FREQUENCY
                }
            notifyShowError(showedListener, err)
        }
    }

    override fun loadAdOrRetry(c: AdRequest, preload: Boolean) {
        val ctx = c.context
        showedListener = c.adShowedListener
        if (!canLoadAd()) {
            onRejectedByFrequency(c, false)
            return
        }
        val caricato = isLoaded
        // The cached ad is reused only if it is loaded, within refreshTimeout, passes the
        // four-hour check and is non-null. Otherwise a new ad is created.
        if (caricato && isWithinRefresh(refreshTimeout)) {
            if (isWithinHours(4)) {
                if (appOpenAd != null) {
                    onLoadResult(preload, c, true)
                    return
                }
            }
        }
        // The ad is created only inside the initialization callback. A failed init goes to
        // onLoadFailed and leaves the current ad untouched.
        AppLovinInitializer.initialize(ctx, appKeyId) { initialized ->
            if (!initialized) {
                onLoadFailed(c)
                return@initialize
            }
            // Each load destroys the previous instance before replacing the reference.
            appOpenAd?.destroy()
            appOpenAd = MaxAppOpenAd(adCode, ctx)
            // Reports the estimated earning of each ad.
            appOpenAd?.setRevenueListener { impressionData ->
                val bundle = Bundle()
                reportMetric(AdEvent2.Est_Earning, EarningValue(impressionData.revenue, "USD"))
            }
            appOpenAd?.setListener(MaxRewardedAdListener2(ctx, this@AppOpenAd2, c, preload))
            appOpenAd?.loadAd()
            reportMetric(AdEvent2.Pa_Requests, null)
        }
    }

    override fun destroy() {
        super.destroy()
        appOpenAd?.destroy()
        appOpenAd = null
    }

    override fun getPartnerName(): String = AdUtils.md5("MAXOpen")
}

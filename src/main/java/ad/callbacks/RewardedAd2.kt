package ad.callbacks

import android.app.Activity
import android.os.Bundle
import ads.BaseRewardedAd
import app.analytics.AdEvent2
import app.analytics.EarningValue
import com.applovin.mediation.ads.MaxRewardedAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import app.sdk.AppLovinInitializer
import app.ads2.AdUtils

class RewardedAd2 : BaseRewardedAd {

    constructor(
        id: String,
        adCode: String,
        appKeyId: String,
        t: Long,
        inv: Long,
        h: Long,
    ) : super(id, adCode, appKeyId, t, inv, h)

    var _rewardedAd: MaxRewardedAd? = null

    override fun loadAd(c: AdRequest) {
        val ctx = c.context
        showedListener = c.adShowedListener
        val mayOpenFs = canShowNow()
        // All three conditions must hold. A non-Activity context always falls to the error branch.
        if (mayOpenFs && canShowCached() && ctx is Activity) {
            val rewarded = _rewardedAd
            if (rewarded != null) {
                rewarded.showAd()
                return
            }
            notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
            return
        }
        // Frequency rejection takes precedence over the generic show error.
        val err =
            if (!canLoadAd()) {
                ErrorCode.REJECT_BY_FREQUENCY
            } else {
                ErrorCode.SHOW_ERROR
            }
        notifyShowError(showedListener, err)
    }

    override fun loadAdOrRetry(c: AdRequest, preload: Boolean) {
        val ctx = c.context
        val listener = c.adLoaderListener
        if (!canLoadAd()) {
            onRejectedByFrequency(c, false)
            return
        }
        // A showable cached ad skips loading. Preload reports loaded and then shows at once, while
        // a cache past refreshTimeout reports LOADED_ERROR.
        if (canShowCached()) {
            if (preload) {
                listener?.onLoaded()
                loadAd(c)
            } else if (!isWithinRefresh(refreshTimeout)) {
                notifyError(listener, ErrorCode.LOADED_ERROR)
            } else {
                listener?.onLoaded()
            }
            return
        }
        // Only an Activity can load here, so other contexts fail before SDK initialization.
        if (ctx !is Activity) {
            notifyError(listener, ErrorCode.LOADED_ERROR)
            return
        }
        AppLovinInitializer.initialize(ctx, appKeyId) { initialized ->
            if (!initialized) {
                onLoadFailed(c)
                return@initialize
            }
            val rewarded = MaxRewardedAd.getInstance(adCode, ctx)
            // The listener is attached before the reference is stored and loadAd runs, so every
            // load callback reaches this instance.
            rewarded.setListener(RewardedAdListener(ctx, this@RewardedAd2, c, preload))
            _rewardedAd = rewarded
            // Reports the estimated earning of each ad.
            _rewardedAd?.setRevenueListener { impressionData ->
                val bundle = Bundle()
                reportMetric(AdEvent2.Est_Earning, EarningValue(impressionData.revenue, "USD"))
            }
            _rewardedAd?.loadAd()
            // Counted once per load attempt, whatever the outcome.
            reportMetric(AdEvent2.Pa_Requests, null)
        }
    }

    override fun destroy() {
        super.destroy()
        _rewardedAd?.destroy()
        _rewardedAd = null
    }

    override fun getPartnerName(): String = AdUtils.md5("MAXReward")
}

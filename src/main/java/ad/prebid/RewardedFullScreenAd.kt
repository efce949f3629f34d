/*
 * Loads and shows a Prebid rendering rewarded ad. loadAdOrRetry rejects by frequency, reports a
 * cached ad, or replaces adUnit with a new RewardedAdUnit whose RewardedAdListener forwards load
 * results back into loadAd. loadAd hands that unit to PrebidInterstitialAdActivity through a weak
 * reference and starts it with the "Show" action. canShowNow requires a held unit, and destroy
 * releases the unit and resets the bid tracker.
 */
package ad.prebid

import android.app.Activity
import android.content.Intent
import ads.BaseRewardedAd
import app.ads2.AdUtils
import app.ads2.Logger
import app.bidding.BidSelector
import io.weldero.mobile.adapter.prebid.utils.PrebidInterstitialAdActivity
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import org.prebid.mobile.api.rendering.RewardedAdUnit
import java.lang.ref.WeakReference
import ads2.PrebidConfig

class RewardedFullScreenAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
    config: PrebidConfig?
) : BaseRewardedAd(
    id = id,
    adCode = adCode,
    appKeyId = appKeyId,
    refreshTimeout = refreshTimeout,
    impressionPeriod = impressionPeriod,
    impressionCount = impressionCount
) {

    /**
     * The listener applies the winning bid here and reads winPrice for earnings, and getIdentifier
     * returns its bidder.
     */
    val bidTracker = BidSelector(id, config)

    override fun loadAdOrRetry(request: AdRequest, showOnLoad: Boolean) {
        if(!canLoadAd()){
            Logger.log("checkIndexShow reject")
            onRejectedByFrequency(request, true)
        } else if(canShowCached()){
            // A cached ad is reported without a new request; the third argument is true here,
            // unlike the native path.
            onLoadResult(showOnLoad, request, true)
        } else {
            val context = request.context
            showedListener = request.adShowedListener
            // Prefer the currently hosting ad activity, fall back to the request context
            val activity = PrebidInterstitialAdActivity.activityRef?.get() as? Activity
            // The previous unit is destroyed before it is replaced, so only one unit is held.
            adUnit?.destroy()
            adUnit = RewardedAdUnit(activity ?: context, adCode)
            // showOnLoad is passed on to the listener, which reuses it when it forwards the
            // load.
            adUnit!!.setRewardedAdUnitListener(RewardedAdListener(this, showOnLoad, request, context))
            // The countdown starts before loadAd, so countDownTimer is already set when the
            // listener checks it on load.
            if (this.refreshTimeout > 0) {
                startCountdown(this.refreshTimeout, request)
            }
            adUnit?.loadAd()
        }
    }

    /**
     * Set by loadAdOrRetry and cleared by the listener's onAdFailed and by destroy; canShowNow is
     * false while it is null.
     */
    var adUnit: RewardedAdUnit? = null

    override fun loadAd(request: AdRequest) {
        val context = request.context
        showedListener = request.adShowedListener
        val showNow = canShowNow()
        // Showing needs an Activity context, so a ready ad requested from any other context gets
        // an error instead.
        if(showNow && context is Activity){
            val unit: RewardedAdUnit? = adUnit
            if (unit != null) {
                // The weak reference leaves the adUnit field as the only strong holder of the
                // unit.
                PrebidInterstitialAdActivity.unitRef = WeakReference(unit)
                val intent = Intent(context, PrebidInterstitialAdActivity::class.java)
                Logger.log("startFullAd")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "Show"
                context.startActivity(intent)

            }
        } else {
            // A show that is blocked but still loadable gives SHOW_ERROR, and a frequency-capped
            // one gives REJECT_BY_FREQUENCY.
            notifyShowError(showedListener, if(canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        }
    }

    override fun canShowNow(): Boolean {
        return adUnit!=null && super.canShowNow()
    }

    override fun getIdentifier(): String {
        return bidTracker.bidder
    }

    override fun isPrebidAd(): Boolean = true

    override fun destroy(){
        super.destroy()
        adUnit?.destroy()
        adUnit = null
        bidTracker.reset()
    }

    override fun getPartnerName(): String {
        // Returns the MD5 hash of the label rather than the label.
        return AdUtils.md5("PrebidReward")
    }

}

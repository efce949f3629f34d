/*
 * Receives Prebid interstitial callbacks for one load request and forwards them to the owning
 * PrebidInterstitialAd. A load stores the winning bid in bidTracker and finishes the load; a
 * display reports estimated earnings and an impression; a click reports a click metric; a failure
 * drops the unit; a close reports the ad hidden and stops the hosting activity.
 */
package ad.prebid

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.analytics.MetricEvent
import app.analytics.EarningValue
import app.ads2.Logger
import io.weldero.mobile.adapter.prebid.utils.PrebidInterstitialAdActivity
import io.weldero.mobile.core.base.AdRequest
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener

class PrebidInterstitialListener(
    private val parentAd: PrebidInterstitialAd,
    private val showOnLoad: Boolean,
    private val request: AdRequest,
    private val context: Context
) : InterstitialAdUnitListener {

    override fun onAdLoaded(interstitialAdUnit: InterstitialAdUnit?) {
        // A refreshTimeout of 0 or less means no countdown, so the load is always accepted;
        // otherwise it counts only while countDownTimer is set.
        if (parentAd.refreshTimeout <= 0 || parentAd.countDownTimer != null) {
            // bidResponse may be null when the unit is null; applyWinningBid receives it as is.
            parentAd.bidTracker.applyWinningBid(interstitialAdUnit?.bidResponse)

            Logger.log("getPartnerId() 1 : ${parentAd.bidTracker.bidder}")

            // Uses the showOnLoad flag and request captured when this load began.
            parentAd.loadAd(showOnLoad, request, false)
        }
    }

    override fun onAdDisplayed(interstitialAdUnit: InterstitialAdUnit?) {
        Logger.log("PrebidInterstitial onAdDisplayed")

        // Earnings are reported from the winning bid's price in USD before the impression.
        parentAd.reportMetric(MetricEvent.Est_Earning, EarningValue(parentAd.bidTracker.winPrice, "USD"))
        parentAd.reportImpression(request)

        // openTestMode needs an Activity, so other contexts skip it.
        if (context is Activity) {
            parentAd.openTestMode(context)
        }


    }


    override fun onAdFailed(interstitialAdUnit: InterstitialAdUnit?, exception: AdException?) {
        Logger.log("PrebidInterstitial onAdFailed : ${exception?.message}")
        // Dropping the unit makes canShowNow false, so a later show reports an error instead of
        // using a failed unit.
        parentAd.interstitialAd = null
        parentAd.onLoadFailed(request)
    }

    override fun onAdClicked(interstitialAdUnit: InterstitialAdUnit?) {
        Logger.log("getPartnerId() : ${parentAd.bidTracker.bidder}")
        parentAd.reportMetric(MetricEvent.Click, null)
    }

    override fun onAdClosed(interstitialAdUnit: InterstitialAdUnit?) {
        Logger.log("PrebidInterstitial onAdClosed")
        parentAd.onAdHidden(request)
        // The "Stop" action is sent to the hosting activity, which finishes; FLAG_ACTIVITY_NEW_TASK lets this
        // start from a context that is not an Activity.
        val intent = Intent(context, PrebidInterstitialAdActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "Stop"
        context.startActivity(intent)
    }
}

/*
 * Loads a Prebid interstitial unit and shows it through PrebidInterstitialAdActivity.
 * loadAdOrRetry checks frequency and reuses a cached load when possible. Otherwise it replaces
 * interstitialAd with a new unit whose formats follow the config's media type, attaches a
 * PrebidInterstitialListener and requests the ad. loadAd hands the loaded unit to the activity
 * through a static weak reference and starts it with the "Show" action. The listener clears
 * interstitialAd on failure, and destroy releases the unit and resets bidTracker.
 */
package ad.prebid

import android.app.Activity
import android.content.Intent
import ads.FullscreenAd
import ads2.PrebidMediaType
import ads2.PrebidConfig
import app.ads2.AdUtils
import app.ads2.Logger
import app.bidding.BidSelector
import io.weldero.mobile.adapter.prebid.utils.PrebidInterstitialAdActivity
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import java.lang.ref.WeakReference
import java.util.EnumSet
import org.prebid.mobile.api.data.AdUnitFormat
import org.prebid.mobile.api.rendering.InterstitialAdUnit

class PrebidInterstitialAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
    val config: PrebidConfig?
) : FullscreenAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {

    /**
     * Null until a load starts; onAdFailed and destroy set it back to null, which makes canShowNow
     * false.
     */
    var interstitialAd: InterstitialAdUnit? = null
    val bidTracker = BidSelector(id, config)


    override fun loadAdOrRetry(request: AdRequest, showOnLoad: Boolean) {
        if (!canLoadAd()) {
            onRejectedByFrequency(request, false)
            return
        }
        // When canShowCached allows it, success is reported at once without creating a new unit.
        if (canShowCached()) {
            onLoadResult(showOnLoad, request, true)
            return
        }

        val currentContext = request.context
        showedListener = request.adShowedListener

        // Prefers the hosting activity while its weak reference is still alive, else the request
        // context. A unit left by an earlier load is destroyed before it is replaced.
        interstitialAd?.destroy()
        interstitialAd = InterstitialAdUnit(
            (PrebidInterstitialAdActivity.activityRef?.get() ?: currentContext), adCode,
            when (config?.typePrebid) {
                // With no config both video and banner formats are allowed; a Video config allows
                // video only, and any other media type banner only.
                null -> EnumSet.of(AdUnitFormat.VIDEO, AdUnitFormat.BANNER)
                PrebidMediaType.Video -> EnumSet.of(AdUnitFormat.VIDEO)
                else -> EnumSet.of(AdUnitFormat.BANNER)
            }
        ).apply {
            setInterstitialAdUnitListener(
                PrebidInterstitialListener(
                    this@PrebidInterstitialAd,
                    showOnLoad,
                    request, currentContext
                )
            )
        }

        // A countdown is started only for a positive timeout; the listener accepts a load without
        // one only when refreshTimeout is not positive.
        if (refreshTimeout > 0) startCountdown(refreshTimeout, request)
        interstitialAd?.loadAd()
    }

    override fun loadAd(request: AdRequest) {
        showedListener = request.adShowedListener
        val currentContext = request.context

        // Both the base show rules plus a unit, and a usable cached load, are required.
        if (!canShowNow() || !canShowCached()) {
            notifyShowError(showedListener, if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
            return
        }

        if (currentContext is Activity) {
            interstitialAd?.let {
                // The activity reaches the unit through this weak reference, so it does not keep
                // the unit alive after destroy.
                PrebidInterstitialAdActivity.unitRef = WeakReference(it)
                val intent = Intent(currentContext, PrebidInterstitialAdActivity::class.java)
                Logger.log("startFullAd")
                // Lets the show start from a context that is not itself a task root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "Show"
                currentContext.startActivity(intent)
            }
        } else notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
    }

    override fun canShowNow() = (interstitialAd != null) && super.canShowNow()

    override fun destroy() {
        super.destroy()
        interstitialAd?.destroy()
        interstitialAd = null
        bidTracker.reset()

    }

    override fun isPrebidAd(): Boolean = true

    override fun getIdentifier(): String = bidTracker.bidder

    override fun getPartnerName(): String = AdUtils.md5("PrebidInterstitial")
}

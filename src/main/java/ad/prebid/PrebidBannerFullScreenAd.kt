/*
 * Builds a 300x250 Prebid banner and shows it full screen. loadAdOrRetry checks frequency,
 * releases any earlier banner, creates a new banner view with a listener for load results,
 * optionally starts a refresh countdown, and asks the view's bid loader for a bid. loadAd then
 * centers the loaded banner in a frame and passes it to FullScreenAdLauncher. bannerView and
 * bidTracker are shared by loading, showing and destroy, and destroy clears both.
 */
package ad.prebid

import android.view.Gravity
import android.widget.FrameLayout
import ads.FullscreenAd
import ads2.PrebidMediaType
import ads2.PrebidConfig
import app.ads2.AdUtils
import app.ads2.FullScreenAdLauncher
import app.bidding.BidSelector
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import org.prebid.mobile.AdSize
import org.prebid.mobile.LogUtil
import org.prebid.mobile.api.data.VideoPlacementType
import org.prebid.mobile.api.rendering.pluginrenderer.PrebidMobilePluginRegister
import org.prebid.mobile.rendering.bidding.loader.BidLoader

class PrebidBannerFullScreenAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
    val config: PrebidConfig?
) : FullscreenAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {

    /**
     * Set by loadAdOrRetry and cleared by destroy; canShowNow reads it, so null means nothing can
     * be shown.
     */
    @JvmField
    var bannerView: PrebidBannerView? = null
    /**
     * Holds the winning bid for this ad; getIdentifier reads its bidder and destroy resets it.
     */
    @JvmField
    val bidTracker = BidSelector(id, config)


    override fun loadAd(request: AdRequest) {
        showedListener = request.adShowedListener
        // canShowNow also requires a banner view, so a destroyed or never-built banner is refused
        // here.
        if (canShowNow().not() || isLoaded.not()) {
            // While frequency still allows a load, the refusal is a plain show error; otherwise it
            // is reported as a frequency rejection.
            notifyShowError(showedListener, if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
            return
        }

        val currentContext = request.context
        // Copied to a local so the null check smart-casts and the view added below is the one that
        // was checked.
        val bannerView = this.bannerView
        if (bannerView != null) {
            val container = FrameLayout(currentContext).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
            }

            // The banner keeps its own size and sits centered inside the full-width container.
            val bannerLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            container.addView(bannerView, bannerLayoutParams)

            FullScreenAdLauncher.launch(
                currentContext, container,
                BannerFullScreenShowCallback(this, request, currentContext)
            )

        }
        // Runs even if the banner view vanished between the check and here, so the load state is
        // always cleared after a show attempt.
        adLoader?.updateState(null, false)
    }

    override fun loadAdOrRetry(request: AdRequest, showOnLoad: Boolean) {
        if (!canLoadAd()) {
            onRejectedByFrequency(request, false)
            return
        }
        // An ad that is already loaded skips the bid request and goes straight to onLoadResult.
        if (!isLoaded) {

            // A banner view left by an earlier load is released before it is replaced.
            destroy()
            // The full-screen banner always asks for 300x250, whatever the request's banner tag.
            bannerView = PrebidBannerView(request.context, adCode, AdSize(300, 250)).apply {
                if (config?.typePrebid == PrebidMediaType.Video) {
                    setVideoPlacementType(VideoPlacementType.IN_BANNER)
                }
                setBannerListener(BannerFullScreenAdListener(this@PrebidBannerFullScreenAd, showOnLoad, request))
            }

            // The countdown starts only for a positive refreshTimeout, and before the bid request
            // is sent.
            if (refreshTimeout > 0) startCountdown(refreshTimeout, request)
            bannerView?.let {
                val load: BidLoader? = it.bidLoader
                if (load == null) {
                    LogUtil.error("f", "loadAd: Failed. BidLoader is not initialized.")
                } else if (it.adServerRequestInProgress) {
                    LogUtil.debug("f", "loadAd: Skipped. Loading is in progress.")
                } else {
                    load.load()
                }
            }
            return
        }
        onLoadResult(showOnLoad, request, true)
    }

    override fun getPartnerName(): String = AdUtils.md5("PrebidBannerFullScreen")

    override fun getIdentifier(): String = bidTracker.bidder

    override fun isPrebidAd() = true

    /**
     * Showing needs a built banner view as well as the base rules.
     */
    override fun canShowNow() = bannerView != null && super.canShowNow()

    /**
     * The base teardown runs first; then the banner's handler, loader, display view, callback,
     * plugin listener and screen receiver are released before the field and bid state are cleared.
     */
    override fun destroy() {
        super.destroy()
        bannerView?.let { view ->
            view.eventHandler?.destroy()

            // Destroy BidLoader
            view.bidLoader?.destroy()

            view.displayView?.destroy()

            // Destroy Listeners
            view.callback = null

            PrebidMobilePluginRegister.getInstance()
                .unregisterEventListener(view.adUnitConfig.fingerprint)

            view.screenStateReceiver.unregister()
        }
        bannerView = null
        bidTracker.reset()

    }
}

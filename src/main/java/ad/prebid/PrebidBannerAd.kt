package ad.prebid

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import ads.InlineAd
import ads2.PrebidMediaType
import ads2.PrebidConfig
import app.analytics.MetricEvent
import app.analytics.EarningValue
import app.ads2.AdUtils
import app.bidding.BidSelector
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.models.ErrorCode
import org.prebid.mobile.AdSize
import org.prebid.mobile.LogUtil
import org.prebid.mobile.api.data.VideoPlacementType
import org.prebid.mobile.api.rendering.pluginrenderer.PrebidMobilePluginRegister
import org.prebid.mobile.rendering.bidding.loader.BidLoader

class PrebidBannerAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
    val config: PrebidConfig?
) : InlineAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {

    @JvmField
    var bannerView: PrebidBannerView? = null
    @JvmField
    val bidTracker = BidSelector(id, config)

    override fun loadAd(request: AdRequest) {
        val bannerContainerView = request.view
        val currentContext = request.context
        showedListener = request.adShowedListener

        // Shows only when loaded, a banner view exists and frequency allows; the error code
        // separates a frequency rejection from any other failure, and the container is cleared so
        // no earlier banner stays on screen.
        if (!isLoaded || bannerView == null || !canLoadAd()) {
            if (canLoadAd()) {
                notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
            } else {
                notifyShowError(showedListener, ErrorCode.REJECT_BY_FREQUENCY)
            }
            bannerContainerView?.removeAllViews()
        } else {
            if (bannerContainerView == null) {
                NoViewErrorAction(this)()
            } else {
                bannerContainerView.removeAllViews()
                // Wraps the banner in a full-width row that takes the banner's height, centered.
                val layout = LinearLayout(currentContext).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    gravity = Gravity.CENTER
                }
                layout.addView(bannerView)
                bannerContainerView.addView(layout)
                // Earning is reported from the winning bid price before the view is attached and
                // the impression counted.
                reportMetric(MetricEvent.Est_Earning, EarningValue(bidTracker.winPrice, "USD"))
                addDebugLabel(request.context, bannerContainerView)
                bannerView?.visibility = View.VISIBLE
                reportImpression(request)
            }
            // Runs whether or not a container was supplied, so the load state is cleared even when
            // NoViewErrorAction handled a missing view.
            adLoader?.updateState(null, false)
        }
        // A retry is scheduled on both the failure and the success path whenever a container
        // exists.
        bannerContainerView?.let { scheduleRetry(it, request) }
    }

    override fun loadAdOrRetry(request: AdRequest, showOnLoad: Boolean) {
        if (canLoadAd().not()) {
            onRejectedByFrequency(request, true)
            return
        }
        // Full-size requests are not served by this banner and fail at once.
        if (AdUtils.toBannerTag(request) == BannerAdRequest.AdTag.Full) {
            onLoadFailed(request)
            return
        }
        val currentContext = request.context
        val container = request.view
        // Leaderboard maps to 728x90, Rectangle to 300x250, and any other tag to 320x50.
        val size = when (AdUtils.toBannerTag(request)) {
            BannerAdRequest.AdTag.Leaderboard -> {
                AdSize(728, 90)
            }

            BannerAdRequest.AdTag.Rectangle -> {
                AdSize(300, 250)
            }

            else -> {
                AdSize(320, 50)
            }
        }
        // Without a container no preparation happens, but the banner view is still created and the
        // bid still loaded.
        container?.let {
            InlineAd.prepareContainer(
                currentContext, it, AdUtils.getCtaColor(request),
                AdUtils.getBackgroundRes(request), AdUtils.toBannerTag(request)
            )
        }
        // A banner view left by an earlier load is released before it is replaced.
        destroy()
        bannerView = PrebidBannerView(currentContext, adCode, size)
        bannerView?.let {
            if (config?.typePrebid == PrebidMediaType.Video) {
                it.setVideoPlacementType(VideoPlacementType.IN_BANNER)
            }
            it.setBannerListener(BannerAdListener(this, showOnLoad, request))
            // A load is skipped when no BidLoader exists or one is already in progress; then only
            // a log line is written and no callback comes from here.
            val load: BidLoader? = it.bidLoader
            if (load == null) {
                LogUtil.error("f", "loadAd: Failed. BidLoader is not initialized.")
            } else if (it.adServerRequestInProgress) {
                LogUtil.debug("f", "loadAd: Skipped. Loading is in progress.")
            } else {
                load.load()
            }
        }
    }

    /**
     * The partner name is an md5 hash of a fixed label, not the label itself.
     */
    override fun getPartnerName(): String = AdUtils.md5("PrebidBanner")

    override fun getIdentifier(): String = bidTracker.bidder

    override fun destroy() {
        super.destroy()
        bannerView?.let { view ->
            view.eventHandler?.destroy()

            // Destroy BidLoader
            view.bidLoader?.destroy()

            view.displayView?.destroy()

            // Destroy Listeners
            view.callback = null

            // The plugin listener is keyed by the ad unit configuration's fingerprint, so it is unregistered
            // before the banner view reference is dropped.
            PrebidMobilePluginRegister.getInstance()
                .unregisterEventListener(view.adUnitConfig.fingerprint)

            view.screenStateReceiver.unregister()
        }
        bannerView = null
        bidTracker.reset()

    }
}

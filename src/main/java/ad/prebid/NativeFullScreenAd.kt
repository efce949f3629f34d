/*
 * Loads a Prebid native bid for a full-screen slot and later shows it in a launched screen.
 * loadAdOrRetry checks the frequency cap and reuses a held renderer. Otherwise it builds a
 * NativeFullScreenAdUnit whose title, image, CTA, description and sponsored assets come from
 * config, then fetches demand. handleBidResponse turns the cache id into a PrebidNativeAd wrapped
 * in a BigNativeAdRenderer, kept in renderer. loadAd(request) wraps that renderer's container,
 * launches it and clears renderer, so each display needs a new load; destroy clears the container
 * on the main scope.
 */
package ad.prebid

import ads.FullscreenAd
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads2.AdUtils
import app.ads2.FullScreenAdLauncher
import app.ads2.Logger
import app.bidding.BidSelector
import ads2.ImageAssetType
import ads2.PrebidConfig
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import kotlinx.coroutines.launch
import org.prebid.mobile.NativeDataAsset
import org.prebid.mobile.NativeImageAsset
import org.prebid.mobile.NativeTitleAsset
import org.prebid.mobile.PrebidNativeAd
import org.prebid.mobile.ResultCode
import org.prebid.mobile.api.data.BidInfo

class NativeFullScreenAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
    private val config: PrebidConfig?
) : FullscreenAd(
    id = id,
    adCode = adCode,
    appKeyId = appKeyId,
    refreshTimeout = refreshTimeout,
    impressionPeriod = impressionPeriod,
    impressionCount = impressionCount
) {

    @JvmField
    val bidTracker = BidSelector(id, config)

    /**
     * A non-null value means an ad has been fetched and rendered but not yet shown. It is cleared
     * by loadAd after launch and by ClearAdContainerAction.
     */
    var renderer: BigNativeAdRenderer? = null

    override fun loadAdOrRetry(
        request: AdRequest,
        showOnLoad: Boolean
    ) {
        // The frequency check runs before the cached renderer is considered, so a held ad is not
        // reported as loaded once the cap is reached.
        if (!canLoadAd()) {
            onRejectedByFrequency(request, true)
            return
        }
        val renderer = this.renderer
        // A renderer from an earlier fetch is reported as a load result without a new bid request.
        if (renderer != null) {
            onLoadResult(showOnLoad, request, false)
            return
        }
        // Without config no asset list can be built, so the load fails at once.
        if (config != null) {
            // The unit gets this ad as owner so its bid listener can reach it; under verbose
            // logging a fixed config id replaces adCode.
            val adUnit = NativeFullScreenAdUnit(this, if (Logger.verbose) "prebid-demo-banner-native-styles" else adCode)
            val titleAsset = NativeTitleAsset()
            titleAsset.setRequired(true)
            titleAsset.setLength(config.title)

            adUnit.addAsset(titleAsset)
            // Each image mode adds at most one asset, of type Icon, Main or Custom; modes of any
            // other type add nothing. minWidth and minHeight fill all four size arguments.
            for (imageMode in config.listImageMode) {
                if (imageMode.type == ImageAssetType.Icon) {
                    val imageAsset = NativeImageAsset(imageMode.minWidth, imageMode.minHeight, imageMode.minWidth, imageMode.minHeight)
                    imageAsset.setImageType(NativeImageAsset.IMAGE_TYPE.ICON)
                    adUnit.addAsset(imageAsset)
                }
                if (imageMode.type == ImageAssetType.Main) {
                    val imageAsset = NativeImageAsset(imageMode.minWidth, imageMode.minHeight, imageMode.minWidth, imageMode.minHeight)
                    imageAsset.setImageType(NativeImageAsset.IMAGE_TYPE.MAIN)
                    adUnit.addAsset(imageAsset)
                }
                if (imageMode.type == ImageAssetType.Custom) {
                    val imageAsset = NativeImageAsset(imageMode.minWidth, imageMode.minHeight, imageMode.minWidth, imageMode.minHeight)
                    imageAsset.setImageType(NativeImageAsset.IMAGE_TYPE.CUSTOM)
                    adUnit.addAsset(imageAsset)
                }
            }

            val ctaAsset = NativeDataAsset()
            ctaAsset.setDataType(NativeDataAsset.DATA_TYPE.CTATEXT)
            // The CTA is required only when config.cta is set, while title and description are
            // always required.
            ctaAsset.setRequired(config.cta)
            adUnit.addAsset(ctaAsset)

            val descriptionAsset = NativeDataAsset()
            descriptionAsset.setDataType(NativeDataAsset.DATA_TYPE.DESC)
            descriptionAsset.setRequired(true)
            descriptionAsset.setLen(config.description)
            adUnit.addAsset(descriptionAsset)

            val sponsoredAsset = NativeDataAsset()
            sponsoredAsset.setDataType(NativeDataAsset.DATA_TYPE.SPONSORED)
            sponsoredAsset.setRequired(config.sponsored)
            adUnit.addAsset(sponsoredAsset)
            // With an impressionPeriod of 0 or less, no countdown starts here.
            if (this.impressionPeriod > 0) {
                startCountdown(this.impressionPeriod, request)
            }
            // The callback carries the same request and showOnLoad into handleBidResponse.
            adUnit.fetchDemand { bidInfo: BidInfo -> this.handleBidResponse(request,showOnLoad,bidInfo) }
            // This countdown sets countDownTimer, which handleBidResponse checks before forwarding
            // the result.
            if (this.refreshTimeout > 0) {
                startCountdown(this.refreshTimeout, request)
            }
        } else {
            onLoadFailed(request)
        }
    }

    /**
     * A SUCCESS result with a non-blank cache id creates and renders the ad. A blank id, any other
     * result code or any thrown exception ends in onLoadFailed.
     */
    private fun handleBidResponse(request: AdRequest, showOnLoad: Boolean, bidInfo: BidInfo)
    {
        try
        {
            Logger.log("native ad ${bidInfo.resultCode}")
            if (bidInfo.resultCode == ResultCode.SUCCESS)
            {
                Logger.log("nativeCacheId ${bidInfo.nativeCacheId}")
                if(bidInfo.nativeCacheId.isNullOrBlank()){
                    onLoadFailed(request)
                } else {
                    val ad = PrebidNativeAd.create(bidInfo.nativeCacheId)
                    // If create returns null, the !! throws, and the catch below reports the load
                    // as failed.
                    this.renderer = BigNativeAdRenderer(this,request.context, ad!!)
                    renderer!!.render(request)
                    // The result is forwarded only when no refresh countdown was started or a
                    // countdown is still pending. The renderer stays set either way.
                    if (this.refreshTimeout <= 0 || this.countDownTimer != null) {
                        this.loadAd(showOnLoad,request, false)
                    }
                }
            }
            else
            {
                onLoadFailed(request)
            }
        }
        catch (ex: Exception){
            // The failure is reported before the stack trace is printed, so callers hear of it
            // even when render throws.
            this.onLoadFailed(request)
            ex.printStackTrace()
        }
    }
    override fun loadAd(request: AdRequest) {
        // The listener is stored first so that both the launch callback and the error branch can
        // reach it.
        showedListener = request.adShowedListener
        if(canShowNow() && renderer!=null){
            val context = request.context
            val view = renderer?.container
            if (renderer != null && view != null) {
                // The wrapper fills the width and wraps its height, and the container is centred
                // inside it at its own size.
                val wrapper = FrameLayout(context)
                wrapper.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER
                wrapper.addView(view, params)
                FullScreenAdLauncher.launch(context, wrapper, NativeFullScreenShowCallback(this,request,context))
                // The view now belongs to the launched activity; the next show needs a new load.
                this.renderer = null
            }
            // The loader state is updated whenever a renderer existed, even when its container was
            // null and nothing was launched.
            adLoader?.updateState(null, false)
        } else {
            // If the ad cannot show now but loading is still allowed, SHOW_ERROR is sent. If
            // loading is also blocked, REJECT_BY_FREQUENCY is sent.
            notifyShowError(showedListener, if(canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        }
    }

    override fun getPartnerName(): String {
        // The partner name is the MD5 hash of the label, not the label itself.
        return AdUtils.md5("PrebidNativeFullScreen")
    }

    override fun getIdentifier(): String {
        return bidTracker.bidder
    }

    override fun destroy() {
        super.destroy()
        // Clearing the container is launched as a coroutine on the shared main scope, while
        // bidTracker is reset directly.
        WeldeRoAd.sharedInstance.mainScope.launch {
            ClearAdContainerAction(this@NativeFullScreenAd).clear()
        }
        bidTracker.reset()
    }

    override fun isPrebidAd(): Boolean = true
}

/*
 * A native inline ad backed by Prebid. loadAdOrRetry checks frequency and shows a loading
 * placeholder. It then builds a WeldeRoNativeAdUnit with assets from config and fetches demand. On
 * success it creates a PrebidNativeAd from the cache id and renders it into a NativeAdRenderer.
 * loadAd(adRequest) attaches that rendered container, styles it, reports the impression and
 * earning, may start the next load, updates adLoader and schedules a retry. renderer and adUnit
 * are the shared state; destroy releases both.
 */
package ad.prebid

import android.graphics.Color
import android.widget.Button
import android.widget.TextView
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.NativeAdRequest
import io.weldero.mobile.core.models.ErrorCode
import app.ads2.AdUtils
import app.ads2.Logger
import app.analytics.MetricEvent
import app.analytics.EarningValue
import ads.InlineAd
import ads2.PrebidConfig
import ads2.ImageAssetType
import kotlinx.coroutines.launch
import org.prebid.mobile.NativeDataAsset
import org.prebid.mobile.NativeImageAsset
import org.prebid.mobile.NativeTitleAsset
import org.prebid.mobile.PrebidNativeAd
import org.prebid.mobile.ResultCode
import app.bidding.BidSelector
import android.content.res.ColorStateList

class WeldeRoNativeAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
    private val config: PrebidConfig?,
): InlineAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount){
    /**
     * Non-null once a fetch has succeeded and cleared when shown or destroyed. Until then,
     * loadAdOrRetry reuses it instead of fetching.
     */
    private var renderer: NativeAdRenderer? = null
    /**
     * Unit from the most recent fetch. It is destroyed before a new one replaces it, and again in
     * destroy.
     */
    private var adUnit: WeldeRoNativeAdUnit? = null
    /**
     * Holds the bid data for this ad. It is read for winPrice and the bidder name, and reset in
     * destroy.
     */
    @JvmField
    val bidTracker = BidSelector(id, config)

    override fun loadAd(adRequest: AdRequest) {
        val root = adRequest.view
        val activity = adRequest.context
        showedListener = adRequest.adShowedListener
        // This local copy allows a smart cast to non-null, which a mutable property that the fetch
        // callback reassigns cannot get.
        val renderer = renderer
        if (canLoadAd() && renderer != null) {
            if (root != null) {
                var stateUpdated = false
                val container = renderer.container
                if (container != null) {
                    // addView throws IllegalStateException if container already has a parent.
                    root.addView(container)
                    // The container now has a parent; the next show needs a fresh fetch.
                    this.renderer = null

                    // Tint and background apply only to built-in layouts; a Custom layout keeps
                    // its own styling. The safe calls skip the button or tv_ads label if the
                    // layout lacks them.
                    if (AdUtils.toNativeSizeType(adRequest) != NativeAdRequest.Type.Custom) {
                        if (AdUtils.getCtaColor(adRequest) != Color.WHITE) {
                            val adAction = container.findViewById<Button>(R.id.ad_call_to_action)
                            adAction?.backgroundTintList = ColorStateList.valueOf(AdUtils.getCtaColor(adRequest))
                            val adsLabel = container.findViewById<TextView>(R.id.tv_ads)
                            adsLabel?.backgroundTintList = ColorStateList.valueOf(AdUtils.getCtaColor(adRequest))
                        }
                        // A value of -1 leaves the container's background as it was inflated.
                        if (AdUtils.getBackgroundRes(adRequest) != -1) {
                            container.setBackgroundResource(AdUtils.getBackgroundRes(adRequest))
                        }
                    }
                    val timeNow = System.currentTimeMillis()

                    addDebugLabel(adRequest.context, root)
                    reportImpression(adRequest)
                    // The estimated earning is the winning bid price from bidTracker, labelled as
                    // USD.
                    reportMetric(MetricEvent.Est_Earning, EarningValue(bidTracker.winPrice, "USD"))

                    // handle load next ad;
                    if (adRequest.isAllowLoadNext()) {
                        // The new request is built only from the activity, so it carries no view
                        // and no placeholder is shown. With showOnLoad false, the fetched ad waits
                        // in renderer for a later loadAd.
                        val request = AdRequest(AdRequest.Builder(activity))
                        // renderer was cleared above, so this call fetches a new ad.
                        loadAdOrRetry(request, false)
                        adLoader?.let {
                            // The flag passed to updateState is true when a next load was started
                            // and false otherwise.
                            it.updateState(null, true)
                            stateUpdated = true
                        }
                    } else {
                        adLoader?.let {
                            it.updateState(null, false)
                            stateUpdated = true
                        }
                    }
                }
                // stateUpdated becomes true only when adLoader exists. With no adLoader, SHOW_ERROR is
                // reported even though the container was attached.
                if (!stateUpdated) {
                    notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
                }
            } else {
                showedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
        } else {
            // Clearing root removes any placeholder or earlier ad. The error is SHOW_ERROR when
            // frequency allows but nothing is rendered yet, and REJECT_BY_FREQUENCY otherwise.
            root?.removeAllViews()
            // callback error
            notifyShowError(showedListener, if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        }
        // A retry is scheduled on every call that has a root view, whether the show worked or
        // failed.
        if (root != null)
        scheduleRetry(root, adRequest)
    }

    /**
     * The steps run in order: frequency check, reuse of a waiting renderer through onLoadResult,
     * placeholder, config check, then a new fetch.
     */
    override fun loadAdOrRetry(adRequest: AdRequest, showOnLoad: Boolean) {
        if (!canLoadAd()) {
            // The frequency limit stops the load before any view or network work.
            onRejectedByFrequency(adRequest, true)
            return
        }
        val root = adRequest.view
        val activity = adRequest.context

        if (renderer != null) {
            onLoadResult(showOnLoad, adRequest, false)
            return
        }

        if (root != null) {
            // The placeholder stays until loadAd attaches the real ad. For example, Big shows the
            // big shimmer with the request's CTA colour and background. Custom shows the binder's
            // loadingView only when one is set, otherwise the root is left as it is.
            when (AdUtils.toNativeSizeType(adRequest)) {
                NativeAdRequest.Type.Medium -> {
                    inflateShimmerAd(
                        activity, root, R.layout.weldero_shimmer_native_medium,
                        AdUtils.getCtaColor(adRequest),
                        AdUtils.getBackgroundRes(adRequest)
                    )
                }
                NativeAdRequest.Type.Big -> {
                    inflateShimmerAd(
                        activity, root, R.layout.weldero_shimmer_native_big,
                        AdUtils.getCtaColor(adRequest),
                        AdUtils.getBackgroundRes(adRequest)
                    )
                }
                NativeAdRequest.Type.Custom -> {
                    if (adRequest is NativeAdRequest) {
                        val nativeAdViewBinder = adRequest.nativeAdViewBinder
                        val customLoadingView = nativeAdViewBinder?.loadingView
                        if (nativeAdViewBinder != null && customLoadingView != null) {
                            root.removeAllViews()
                            root.addView(customLoadingView)
                        }
                    }
                }
                else -> {
                    inflateShimmerAd(
                        activity, root, R.layout.weldero_shimmer_native_small,
                        AdUtils.getCtaColor(adRequest),
                        AdUtils.getBackgroundRes(adRequest)
                    )
                }
            }
        }
        // Without config there are no asset settings, so the load fails, even after the
        // placeholder is already shown.
        if (config == null) {
            onLoadFailed(adRequest)
            return
        }

        // When verbose logging is on, a fixed config id replaces adCode for the fetch.
        val configId = if (Logger.verbose) "prebid-demo-banner-native-styles" else adCode

        // Native Ad Initialize; a unit left by an earlier load is released first.
        this.adUnit?.destroy()
        val adUnit = WeldeRoNativeAdUnit(this, configId)
        val nativeTitleAsset = NativeTitleAsset()
        nativeTitleAsset.setRequired(true)
        // The title is always required, and its length limit comes from config.title.
        nativeTitleAsset.setLength(config.title)
        adUnit.addAsset(nativeTitleAsset)

        // Each image mode adds one image asset whose minimum and requested sizes are both the
        // mode's minWidth and minHeight. A mode of any other type adds nothing.
        config.listImageMode.forEach { imageMode ->
            if (imageMode.type == ImageAssetType.Icon) {
                // AdSize of icon
                val nativeIconAsset = NativeImageAsset(
                    imageMode.minWidth, imageMode.minHeight,
                    imageMode.minWidth, imageMode.minHeight
                )

                nativeIconAsset.setImageType(NativeImageAsset.IMAGE_TYPE.ICON)

                adUnit.addAsset(nativeIconAsset)
            }

            if (imageMode.type == ImageAssetType.Main) {
                // ImageSize of image
                val nativeImageAsset = NativeImageAsset(
                    imageMode.minWidth, imageMode.minHeight,
                    imageMode.minWidth, imageMode.minHeight
                )
                nativeImageAsset.setImageType(NativeImageAsset.IMAGE_TYPE.MAIN)
                adUnit.addAsset(nativeImageAsset)
            }
            if (imageMode.type == ImageAssetType.Custom) {
                // ImageSize of image
                val nativeImageAsset = NativeImageAsset(
                    imageMode.minWidth, imageMode.minHeight,
                    imageMode.minWidth, imageMode.minHeight
                )
                nativeImageAsset.setImageType(NativeImageAsset.IMAGE_TYPE.CUSTOM)
                adUnit.addAsset(nativeImageAsset)
            }
        }
        val nativeCTATextAsset = NativeDataAsset()
        nativeCTATextAsset.setDataType(NativeDataAsset.DATA_TYPE.CTATEXT)
        // Whether CTA text and sponsored data are required follows config. The description is
        // always required, with its length taken from config.description.
        nativeCTATextAsset.setRequired(config.cta)
        adUnit.addAsset(nativeCTATextAsset)

        val nativeDescriptionAsset = NativeDataAsset()
        nativeDescriptionAsset.setDataType(NativeDataAsset.DATA_TYPE.DESC)
        nativeDescriptionAsset.setRequired(true)
        nativeDescriptionAsset.len = config.description
        adUnit.addAsset(nativeDescriptionAsset)

        val nativeSponsoredAsset = NativeDataAsset()
        nativeSponsoredAsset.setDataType(NativeDataAsset.DATA_TYPE.SPONSORED)
        nativeSponsoredAsset.setRequired(config.sponsored)
        adUnit.addAsset(nativeSponsoredAsset)

        // The callback may run after this method returns. It sets renderer, which loadAd and later
        // loadAdOrRetry calls read.
        adUnit.fetchDemand { info ->
            try {
                Logger.logDebug("native ad ${info.resultCode}")
                if (info.resultCode == ResultCode.SUCCESS) {
                    Logger.logDebug("nativeCacheId ${info.nativeCacheId}")
                    // A success with a null or blank cache id counts as a failure, because
                    // PrebidNativeAd.create needs that id.
                    if (info.nativeCacheId.isNullOrBlank()) {
                        onLoadFailed(adRequest)
                        return@fetchDemand
                    }
                    val nativeAd = PrebidNativeAd.create(info.nativeCacheId)
                    renderer = NativeAdRenderer(this, adRequest.context, nativeAd)
                    // Exceptions from render, such as a missing view, land in the catch below,
                    // which clears renderer.
                    if (renderer!!.render(adRequest)) {
                        loadAd(showOnLoad, adRequest, false)
                    } else {
                        renderer = null
                        onLoadFailed(adRequest)
                    }
                } else {
                    onLoadFailed(adRequest)
                }
            } catch (e: Exception) {
                // A renderer that failed is dropped, so the next load fetches again.
                renderer = null
                onLoadFailed(adRequest)
                e.printStackTrace()
            }
        }
        // Stored only after fetchDemand has started, so the next load or destroy can release this
        // unit.
        this.adUnit = adUnit
    }

    override fun getIdentifier(): String = bidTracker.bidder

    override fun isPrebidAd(): Boolean = true

    /**
     * The partner name is AdUtils.md5 of a fixed string, computed on each call.
     */
    override fun getPartnerName(): String = AdUtils.md5("PrebidNative")

    override fun destroy() {
        super.destroy()
        adUnit?.destroy()
        // Removing the views and clearing renderer are launched in the shared mainScope, so they
        // may run after destroy returns.
        WeldeRoAd.sharedInstance.mainScope.launch {
            renderer?.container?.removeAllViews()
            renderer = null
        }
        bidTracker.reset()
    }
}

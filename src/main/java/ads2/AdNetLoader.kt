/*
 * Routes an ad load for one mediation slot to one of three ends: an adapter looked up in
 * AdapterRegistry by network, an Ortb controller built directly for ISYSTEMV2, or a
 * NOT_SUPPORT_AD_FORMAT error sent to the request's listener. processLoadAd is the entry point. It
 * reuses loadedAd when set; otherwise it picks a route by partnerUnitType and then netType, and
 * starts the load with a forced or lazy flag. Each created ad or controller is linked back to this
 * loader and given its single loadStateHandler. Unsupported cases also record configId in the
 * mediation source's rejectList before reporting.
 */
package ads2

import ads.AdBase
import app.ads.banner.OrtbNativeAd
import app.ads.banner.OrtbBannerAd
import app.adapter.AdapterCreateAdParam
import app.adapter.AdapterRegistry
import app.ads2.Logger
import app.mediation.MediationSource
import app.network.AdNetwork
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

/**
 * One network slot inside a mediation source. It routes each load to a registered adapter or to a
 * controller. MediationSource calls are forwarded to mediationSource, which is also kept as a property.
 */
class AdNetLoader(
    netType: AdType,
    adFormat: AdFormat,
    partnerUnitFormat: AdFormat,
    adId: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
    loadTimeout: Long,
    configId: String,
    isChangeFrequency: Boolean,
    mediationSource: MediationSource,
    adConfig: AdContent?,
    partnerUnitType: AdSource,
    extra: String?,
    prebidConfig: PrebidConfig?
) : MediationSource by mediationSource {
    /**
     * Each val here is assigned from the constructor parameter of the same name in the init block
     * below.
     */
    val netType: AdType
    val adFormat: AdFormat
    val partnerUnitFormat: AdFormat
    val adId: String
    val adCode: String
    val appKeyId: String
    val refreshTimeout: Long
    val impressionPeriod: Long
    val impressionCount: Long
    val loadTimeout: Long
    val configId: String
    val isChangeFrequency: Boolean
    /**
     * Besides being stored here, this object serves every MediationSource member this class does
     * not override; notifyUnsupported and the lazy-branch logging read its rejectList.
     */
    val mediationSource: MediationSource
    val adConfig: AdContent?
    val partnerUnitType: AdSource
    val extra: String?
    val prebidConfig: PrebidConfig?

    var lastLoadTime: Long = -1L
    /**
     * When non-null, processLoadAd hands every later request to this ad and skips all routing;
     * this class never assigns it itself.
     */
    @JvmField
    var loadedAd: AdBase? = null
    @JvmField
    var isLoading: Boolean = false
    /**
     * loadFromAdNet and processLoadAd take their own adRequest parameter, which shadows this
     * field, so neither of them uses it.
     */
    @JvmField
    var adRequest: AdRequest? = null

    /**
     * Initializers and init blocks run in declaration order, so this handler is created with this
     * loader before the init block assigns netType and the other constructor values.
     */
    val loadStateHandler = AdLoadStateHandler(this)

    init {
        this.netType = netType
        this.adFormat = adFormat
        this.partnerUnitFormat = partnerUnitFormat
        this.adId = adId
        this.adCode = adCode
        this.appKeyId = appKeyId
        this.refreshTimeout = refreshTimeout
        this.impressionPeriod = impressionPeriod
        this.impressionCount = impressionCount
        this.loadTimeout = loadTimeout
        this.configId = configId
        this.isChangeFrequency = isChangeFrequency
        this.mediationSource = mediationSource
        this.adConfig = adConfig
        this.partnerUnitType = partnerUnitType
        this.extra = extra
        this.prebidConfig = prebidConfig

        Logger.debug("AdNet : $netType timeDelay = $refreshTimeout partnerUnitType = $partnerUnitType")
    }

    /**
     * Looks up the adapter registered for adNet and asks it for an ad matching adFormat and
     * partnerUnitFormat. The callback (AdLoadForcedCallback or AdLoadLazyCallback from
     * processLoadAd) is what actually starts the load, so nothing loads if this method returns
     * early.
     */
    fun loadFromAdNet(
        adNet: AdNetwork,
        adRequest: AdRequest,
        callback: (AdBase, AdRequest) -> Unit
    ) {
        // Every ad this loader creates receives the same loadStateHandler instance.
        val params = AdapterCreateAdParam(
            adId,
            adCode,
            appKeyId,
            refreshTimeout,
            impressionPeriod,
            impressionCount,
            loadStateHandler,
            prebidConfig,
            adConfig
        )
        // The safe call covers two cases, a network with no registered adapter and an adapter
        // whose createAd returns null; both end in notifyUnsupported.
        val ad = AdapterRegistry.adapters[adNet]?.createAd(adFormat, partnerUnitFormat, params)
            ?: run {
                notifyUnsupported(adRequest)
                // Because run is inline, this returns from loadFromAdNet itself, so the callback
                // is never invoked for an unsupported ad.
                return
            }
        // Set before the callback so that the load the callback starts can already reach this
        // loader.
        ad.netLoader = this
        callback(ad, adRequest)
    }

    /**
     * Records configId in mediationSource.rejectList before reporting, and the error carries that collection
     * as its rejectList.
     */
    fun notifyUnsupported(adRequest: AdRequest) {
        val error = ErrorCode.NOT_SUPPORT_AD_FORMAT.also {
            // Each call adds configId again; whether repeats are kept depends on the collection
            // type behind rejectList.
            mediationSource.rejectList.add(configId)
            it.rejectList = mediationSource.rejectList
        }
        // With no listener on the request the error goes nowhere, but configId still stays in
        // rejectList.
        adRequest.adLoaderListener?.onError(error)
    }

    /**
     * Identity is netType, adId, adFormat and partnerUnitType only. Two loaders that differ just
     * in adCode, configId or partnerUnitFormat compare equal, and loadedAd or isLoading never
     * affect the result.
     */
    override fun equals(other: Any?): Boolean =
        other is AdNetLoader && other.netType == netType && other.adId == adId &&
            other.adFormat == adFormat && other.partnerUnitType == partnerUnitType

    // Hashes the same fields equals compares, so equal loaders hash alike whatever their state.
    override fun hashCode(): Int {
        var result = netType.hashCode()
        result = result * 31 + adId.hashCode()
        result = result * 31 + adFormat.hashCode()
        result = result * 31 + partnerUnitType.hashCode()
        return result
    }

    // Reuses the already loaded ad when present, otherwise creates one for the partner unit type.
    fun processLoadAd(adRequest: AdRequest, forced: Boolean) {
        // Once an ad is held, partnerUnitType and netType are ignored. A forced load calls loadAd
        // directly rather than loadAdOrRetry with true, while a lazy load calls loadAdOrRetry with
        // false.
        loadedAd?.also { ad ->
            if (forced) {
                ad.loadAd(adRequest)
            } else {
                ad.loadAdOrRetry(adRequest, false)
            }
            return
        }

        // The forced and lazy branches route identically and differ only in the load flag and the
        // lazy branch's logging, so a new net type must be handled in both.
        if (forced) {
            // Only Prebid and Direct sources can load; any other AdSource falls to the else branch
            // and is reported as unsupported.
            when (partnerUnitType) {
                // A Prebid source always uses the Prebid adapter, whatever netType holds.
                AdSource.Prebid -> loadFromAdNet(AdNetwork.Prebid, adRequest, AdLoadForcedCallback)
                AdSource.Direct -> {
                    // Of the Direct net types only ADMOB, MAX, ISYSTEM, ISYSTEMV2 and
                    // DIRECT_DEMAND_GM start a load. All others report NOT_SUPPORT_AD_FORMAT; for
                    // example, a Direct UNITY slot adds its configId to rejectList and calls
                    // onError.
                    when(netType) {
                        AdType.ADMOB -> loadFromAdNet(AdNetwork.Google, adRequest, AdLoadForcedCallback)
                        AdType.MAX -> loadFromAdNet(AdNetwork.AppLovin, adRequest, AdLoadForcedCallback)
                        AdType.BYTEDANCE -> notifyUnsupported(adRequest)
                        AdType.VUNGLE -> notifyUnsupported(adRequest)
                        AdType.IRONSOURCE -> notifyUnsupported(adRequest)
                        AdType.ISYSTEM -> loadFromAdNet(AdNetwork.Direct, adRequest, AdLoadForcedCallback)
                        // ISYSTEMV2 bypasses the adapter registry and builds a controller
                        // directly. Only Banner, AppOpen and Native are handled; any other format is
                        // reported as unsupported.
                        AdType.ISYSTEMV2 -> {
                            when(partnerUnitFormat) {
                                // Unlike the adapter path, this controller receives no
                                // prebidConfig or adConfig, and this method does not store the new
                                // instance in loadedAd.
                                AdFormat.Banner -> OrtbBannerAd(
                                    adId,
                                    adCode,
                                    appKeyId,
                                    refreshTimeout,
                                    impressionPeriod,
                                    impressionCount
                                )
                                    .also {
                                        // Links the controller to this loader's loadStateHandler and back
                                        // to this loader before load runs.
                                        it.adLoader = loadStateHandler
                                        it.netLoader = this
                                    }
                                    .loadAdOrRetry(adRequest, true)
                                // AppOpen shares the native controller with Native.
                                AdFormat.AppOpen, AdFormat.Native -> OrtbNativeAd(
                                    adId,
                                    adCode,
                                    appKeyId,
                                    refreshTimeout,
                                    impressionPeriod,
                                    impressionCount
                                )
                                    .also {
                                        it.adLoader = loadStateHandler
                                        it.netLoader = this
                                    }
                                    .loadAdOrRetry(adRequest, true)
                                else -> notifyUnsupported(adRequest)
                            }
                        }
                        AdType.UNITY -> notifyUnsupported(adRequest)
                        AdType.FACEBOOK -> notifyUnsupported(adRequest)
                        AdType.MAIO -> notifyUnsupported(adRequest)
                        AdType.ASTRAL -> notifyUnsupported(adRequest)
                        AdType.ADCOLONY -> notifyUnsupported(adRequest)
                        AdType.MOBVISTA -> notifyUnsupported(adRequest)
                        AdType.DIRECT_DEMAND -> notifyUnsupported(adRequest)
                        AdType.DIRECT_DEMAND_FB -> notifyUnsupported(adRequest)
                        AdType.DIRECT_DEMAND_MA -> notifyUnsupported(adRequest)
                        // DIRECT_DEMAND_GM goes through the Prebid adapter even though the source
                        // is Direct.
                        AdType.DIRECT_DEMAND_GM -> loadFromAdNet(AdNetwork.Prebid, adRequest, AdLoadForcedCallback)
                    }
                }
                else -> notifyUnsupported(adRequest)
            }
        } else {
            Logger.debug("processLoadAd $partnerUnitType")
            // Logs the reject list before routing, so configIds added by earlier unsupported loads
            // on this source appear here.
            Logger.debug("getRejectList of AdNet ${mediationSource.name} : ${mediationSource.rejectList}")

            Logger.debug("[Adapter] handleLoadAd called - partnerUnitType: $partnerUnitType - netType: $netType")

            // Uses the same routing as the forced branch, but every load starts with forced set to
            // false, either through AdLoadLazyCallback or through loadAdOrRetry(adRequest, false).
            when (partnerUnitType) {
                AdSource.Prebid -> {
                    loadFromAdNet(AdNetwork.Prebid, adRequest, AdLoadLazyCallback)
                }
                AdSource.Direct -> {
                    when (netType) {
                        AdType.ADMOB -> {
                            loadFromAdNet(AdNetwork.Google, adRequest, AdLoadLazyCallback)
                        }
                        AdType.MAX -> {
                            loadFromAdNet(AdNetwork.AppLovin, adRequest, AdLoadLazyCallback)
                        }
                        AdType.BYTEDANCE -> notifyUnsupported(adRequest)
                        AdType.VUNGLE -> notifyUnsupported(adRequest)
                        AdType.IRONSOURCE -> notifyUnsupported(adRequest)
                        AdType.ISYSTEM -> {
                            loadFromAdNet(AdNetwork.Direct, adRequest, AdLoadLazyCallback)
                        }
                        AdType.ISYSTEMV2 -> {
                            when (partnerUnitFormat) {
                                AdFormat.Banner -> {
                                    // Built from the same six values as on the forced path; only
                                    // the flag passed to loadAdOrRetry differs.
                                    OrtbBannerAd(adId, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount)
                                        .also {
                                            it.adLoader = loadStateHandler
                                            it.netLoader = this
                                        }
                                        .loadAdOrRetry(adRequest, false)
                                }
                                AdFormat.AppOpen, AdFormat.Native -> {
                                    OrtbNativeAd(adId, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount)
                                        .also {
                                            it.adLoader = loadStateHandler
                                            it.netLoader = this
                                        }
                                        .loadAdOrRetry(adRequest, false)
                                }
                                else -> notifyUnsupported(adRequest)
                            }
                        }
                        AdType.UNITY -> notifyUnsupported(adRequest)
                        AdType.FACEBOOK -> notifyUnsupported(adRequest)
                        AdType.MAIO -> notifyUnsupported(adRequest)
                        AdType.ASTRAL -> notifyUnsupported(adRequest)
                        AdType.ADCOLONY -> notifyUnsupported(adRequest)
                        AdType.MOBVISTA -> notifyUnsupported(adRequest)
                        AdType.DIRECT_DEMAND -> notifyUnsupported(adRequest)
                        AdType.DIRECT_DEMAND_FB -> notifyUnsupported(adRequest)
                        AdType.DIRECT_DEMAND_MA -> notifyUnsupported(adRequest)
                        // Mirrors the forced branch: the Prebid adapter serves this Direct net
                        // type.
                        AdType.DIRECT_DEMAND_GM -> {
                            loadFromAdNet(AdNetwork.Prebid, adRequest, AdLoadLazyCallback)
                        }
                    }
                }
                else -> notifyUnsupported(adRequest)
            }
        }
    }
}

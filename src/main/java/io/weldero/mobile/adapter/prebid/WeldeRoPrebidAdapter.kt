/*
 * Builds a concrete Prebid-backed ad object for a requested slot format and the format of the
 * partner unit that will fill it, and starts the Prebid SDK initializer on the shared main
 * coroutine scope. `createAd` checks two interstitial special cases first, then chooses by the
 * partner unit format alone. Every ad it builds gets the same seven values from
 * `AdapterCreateAdParam` in the same order, and gets the request's `cacheListener` as its
 * `adLoader`. Formats it does not handle return null.
 */
package io.weldero.mobile.adapter.prebid

import androidx.annotation.Keep
import ads.AdBase
import ads2.AdFormat
import app.adapter.AdProvider
import app.adapter.AdapterCreateAdParam
import app.adapter.WelderoAdapterConfig
import ad.prebid.NativeFullScreenAd
import ad.prebid.PrebidBannerAd
import ad.prebid.PrebidBannerFullScreenAd
import ad.prebid.PrebidInterstitialAd
import ad.prebid.WeldeRoNativeAd
import ad.prebid.RewardedFullScreenAd
import prebid.init.PrebidSdkInitializer
import io.weldero.mobile.core.api.WeldeRoAd
import kotlinx.coroutines.launch

@Keep
class WeldeRoPrebidAdapter(@JvmField val config: WelderoAdapterConfig) : AdProvider {

    companion object {
        @Volatile
        private var instance: WeldeRoPrebidAdapter? = null
    }

    @JvmField
    val GAD_VERSION = "23.5.0"
    val networkName: String = "AppLovin"

    override fun initialize(completion: (Boolean) -> Unit) {
        // `launch` returns at once, so `initialize` comes back before the SDK is ready. The
        // `completion` callback is handed to `PrebidSdkInitializer`, which reports the outcome.
        WeldeRoAd.sharedInstance.mainScope.launch {
            PrebidSdkInitializer(this@WeldeRoPrebidAdapter, completion).initialize()
        }
    }

    override fun createAd(
        adFormat: AdFormat,
        partnerUnitFormat: AdFormat,
        params: AdapterCreateAdParam
    ): AdBase? {

        // An interstitial slot filled by a native partner unit must be tested before the `when`
        // below, because that `when` looks only at `partnerUnitFormat` and would otherwise return
        // a plain `WeldeRoNativeAd`.
        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
            return NativeFullScreenAd(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow,
                params.prebidConfig
            ).apply {
                // The listener is attached inside `apply`, so the ad is returned with `adLoader`
                // already set and no caller ever sees it without one.
                adLoader = params.cacheListener
            }
        }

        // The same ordering reason applies here: without this check, an interstitial slot filled
        // by a banner unit would fall through to `PrebidBannerAd`.
        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
            return PrebidBannerFullScreenAd(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow,
                params.prebidConfig
            ).apply {
                adLoader = params.cacheListener
            }
        }

        // From here `adFormat` is ignored. For example, `adFormat` Rewarded with
        // `partnerUnitFormat` Interstitial gives a `PrebidInterstitialAd`, and a partner format
        // such as AppOpen or Video reaches `else` and yields null.
        return when (partnerUnitFormat) {
            AdFormat.Interstitial -> {
                PrebidInterstitialAd(
                    params.adId,
                    params.adCode,
                    params.appKeyId,
                    params.timeDelay,
                    params.timeOut,
                    params.maxShow,
                    params.prebidConfig
                ).apply {
                    adLoader = params.cacheListener
                }
            }

            AdFormat.Rewarded -> {
                RewardedFullScreenAd(
                    params.adId,
                    params.adCode,
                    params.appKeyId,
                    params.timeDelay,
                    params.timeOut,
                    params.maxShow,
                    params.prebidConfig
                ).apply {
                    adLoader = params.cacheListener
                }
            }

            AdFormat.Native -> {
                WeldeRoNativeAd(
                    params.adId,
                    params.adCode,
                    params.appKeyId,
                    params.timeDelay,
                    params.timeOut,
                    params.maxShow,
                    params.prebidConfig
                ).apply {
                    adLoader = params.cacheListener
                }
            }

            AdFormat.Banner -> {
                PrebidBannerAd(
                    params.adId,
                    params.adCode,
                    params.appKeyId,
                    params.timeDelay,
                    params.timeOut,
                    params.maxShow,
                    params.prebidConfig
                ).apply {
                    adLoader = params.cacheListener
                }
            }

            else -> null
        }
    }

}

/*
 * Connects the AppLovin network to the AdProvider contract. initialize hands the caller's
 * completion to AppLovinInitializer, wrapped in an InitCallback, together with the context and max
 * settings from config. createAd turns a requested format and the partner unit's format into one
 * of the Max wrapper objects. Two Interstitial cases are checked first, and every other request is
 * chosen by partner unit format alone. Each ad gets the same six params values in the same
 * positional order and has adLoader set to params.cacheListener before it is returned, and an
 * unmapped partner format yields null.
 */
package io.weldero.mobile.adapter.applovin

import androidx.annotation.Keep
import ad.callbacks.MaxAppOpenAdWrapper
import ad.callbacks.MaxBannerAdWrapper
import ad.callbacks.MaxBannerFullScreenAd
import ad.callbacks.MaxInterstitialAdWrapper
import ad.callbacks.MaxNativeAdWrapper
import ad.callbacks.MaxNativeFullScreenAd
import ad.callbacks.MaxRewardedAdWrapper
import ads.AdBase
import ads2.AdFormat
import app.adapter.AdProvider
import app.adapter.AdapterCreateAdParam
import app.adapter.WelderoAdapterConfig
import app.sdk.AppLovinInitializer
import app.sdk.InitCallback

@Keep
class WeldeRoAppLovinAdapter(private val config: WelderoAdapterConfig) : AdProvider {

    val networkName = "AppLovin"

    companion object {
        @Volatile
        private var instance: WeldeRoAppLovinAdapter? = null
    }

    /**
     * Whether and when completion runs, and with which value, is decided by AppLovinInitializer
     * through the InitCallback.
     */
    override fun initialize(completion: (success: Boolean) -> Unit) {
        AppLovinInitializer.initialize(config.context, config.max, InitCallback(completion))
    }

    override fun createAd(
        adFormat: AdFormat,
        partnerUnitFormat: AdFormat,
        params: AdapterCreateAdParam
    ): AdBase? {

        // These two checks must run before the when below; otherwise an Interstitial request on a
        // Native unit would fall through to the plain MaxNativeAdWrapper.
        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
            return MaxNativeFullScreenAd(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                // Set inside apply so the returned object already carries the cache listener when
                // the caller first sees it.
                adLoader = params.cacheListener
            }
        }
        else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
            // Same idea for Banner partner units: an Interstitial request gets the full-screen
            // banner variant, while any other request on a Banner unit reaches the when below.
            return MaxBannerFullScreenAd(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                adLoader = params.cacheListener
            }
        }

        // From here on adFormat is ignored. For example, a Rewarded request on a Banner partner
        // unit returns a MaxBannerAdWrapper.
        return when (partnerUnitFormat) {
            AdFormat.Banner -> MaxBannerAdWrapper(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                adLoader = params.cacheListener
            }

            // Reached for any adFormat whose partner unit is Interstitial, since neither special
            // case above tests an Interstitial partner format.
            AdFormat.Interstitial -> MaxInterstitialAdWrapper(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                adLoader = params.cacheListener
            }

            AdFormat.Rewarded -> MaxRewardedAdWrapper(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                adLoader = params.cacheListener
            }

            // Example: an AppOpen request on an AppOpen unit, or an Interstitial request on one,
            // both get MaxAppOpenAdWrapper.
            AdFormat.AppOpen -> {
                MaxAppOpenAdWrapper(
                    params.adId,
                    params.adCode,
                    params.appKeyId,
                    params.timeDelay,
                    params.timeOut,
                    params.maxShow
                ).apply {
                    adLoader = params.cacheListener
                }
            }

            // Only non-Interstitial requests reach this branch, because an Interstitial request on
            // a Native unit already returned MaxNativeFullScreenAd above.
            AdFormat.Native -> MaxNativeAdWrapper(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                adLoader = params.cacheListener
            }
            else -> null
        }
    }
}

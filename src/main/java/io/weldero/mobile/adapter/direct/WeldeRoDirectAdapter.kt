/*
 * Supplies ads for the Direct source. initialize reports success at once with no setup step.
 * createAd picks an ad class by partner unit format alone and never reads adFormat. Each ad
 * receives the params ids, timing values, maxShow and adContent by name, and has adLoader set to
 * params.cacheListener. Formats outside the five listed return null.
 */
package io.weldero.mobile.adapter.direct

import androidx.annotation.Keep
import ad.hide.DirectBannerAd
import ad.hide.DirectNativeAd
import directads.DirectRewardedAd
import ad.hide.DirectAppOpenAd
import ad.hide.DirectNativeFullScreenAd
import ads.AdBase
import ads2.AdFormat
import app.adapter.AdProvider
import app.adapter.AdapterCreateAdParam
import app.adapter.WelderoAdapterConfig

@Keep
class WeldeRoDirectAdapter(private val config: WelderoAdapterConfig) : AdProvider {

    val networkName = "Direct"

    companion object {
        @Volatile
        private var instance: WeldeRoDirectAdapter? = null
    }

    /**
     * completion(true) runs synchronously on the caller's thread, before initialize returns, so
     * callers must not expect an asynchronous callback.
     */
    override fun initialize(completion: (success: Boolean) -> Unit) {
        completion(true)
    }

    /**
     * Example: an Interstitial request on a Banner partner unit returns DirectBannerAd, because
     * only partnerUnitFormat is matched.
     */
    override fun createAd(
        adFormat: AdFormat,
        partnerUnitFormat: AdFormat,
        params: AdapterCreateAdParam
    ): AdBase? =
        when (partnerUnitFormat) {

            // Named arguments let timeOut come before timeDelay here without swapping the values,
            // unlike the positional calls in the other adapters.
            AdFormat.Banner -> DirectBannerAd(
                adId = params.adId,
                adCode = params.adCode,
                appKeyId = params.appKeyId,
                timeOut = params.timeOut,
                timeDelay = params.timeDelay,
                maxShow = params.maxShow,
                adContent = params.adContent
            ).apply {
                // Every branch attaches the same cache listener, so a loaded ad reports to whoever
                // supplied params.
                adLoader = params.cacheListener
            }

            // A Native partner unit is served by DirectNativeFullScreenAd, not DirectNativeAd.
            AdFormat.Native -> DirectNativeFullScreenAd(
                adId = params.adId,
                adCode = params.adCode,
                appKeyId = params.appKeyId,
                timeOut = params.timeOut,
                timeDelay = params.timeDelay,
                maxShow = params.maxShow,
                adContent = params.adContent
            ).apply {
                adLoader = params.cacheListener
            }
            // An Interstitial partner unit is served by DirectNativeAd; the pairing with the
            // Native branch above is as written.
            AdFormat.Interstitial -> {
                DirectNativeAd(
                    adId = params.adId,
                    adCode = params.adCode,
                    appKeyId = params.appKeyId,
                    timeOut = params.timeOut,
                    timeDelay = params.timeDelay,
                    maxShow = params.maxShow,
                    adContent = params.adContent
                ).apply {
                    adLoader = params.cacheListener
                }
            }
            // AppOpen partner units are served by DirectAppOpenAd.
            AdFormat.AppOpen -> {
                DirectAppOpenAd(
                    adId = params.adId,
                    adCode = params.adCode,
                    appKeyId = params.appKeyId,
                    timeOut = params.timeOut,
                    timeDelay = params.timeDelay,
                    maxShow = params.maxShow,
                    adContent = params.adContent
                ).apply {
                    adLoader = params.cacheListener
                }
            }
            // A Rewarded partner unit gets DirectRewardedAd, which comes from the directads
            // package rather than ad.hide.
            AdFormat.Rewarded -> {
                DirectRewardedAd(
                    adId = params.adId,
                    adCode = params.adCode,
                    appKeyId = params.appKeyId,
                    timeOut = params.timeOut,
                    timeDelay = params.timeDelay,
                    maxShow = params.maxShow,
                    adContent = params.adContent
                ).apply {
                    adLoader = params.cacheListener
                }
            }
            else -> null
        }
}

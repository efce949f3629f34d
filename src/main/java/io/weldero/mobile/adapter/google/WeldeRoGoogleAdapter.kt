/*
 * Connects Google Mobile Ads to the AdProvider contract. initialize runs MobileAds.initialize and
 * reports success based on the adapter status map. createAd logs, then checks two Interstitial
 * cases (Native and Banner partner units become full-screen variants), and otherwise picks a class
 * by partner unit format alone. Every ad gets the same six params values positionally and has
 * adLoader set to params.cacheListener; unmapped formats return null.
 */
package io.weldero.mobile.adapter.google

import androidx.annotation.Keep
import com.google.android.gms.ads.MobileAds
import ad.fullscreen.AdmobBanner
import ad.fullscreen.AdmobBannerFullScreen
import ad.fullscreen.AdmobInterstitial
import ad.fullscreen.AdmobNative
import ad.fullscreen.AdmobNativeFullScreen
import ad.fullscreen.AppOpenAdSlot
import ad.fullscreen.RewardedAdSlot
import ads.AdBase
import ads2.AdFormat
import app.adapter.AdProvider
import app.adapter.AdapterCreateAdParam
import app.adapter.WelderoAdapterConfig
import app.ads2.Logger.logDebug

@Keep
class WeldeRoGoogleAdapter(private val config: WelderoAdapterConfig) : AdProvider {

    val networkName = "Google"

    companion object {
        @Volatile
        private var instance: WeldeRoGoogleAdapter? = null
    }

    override fun initialize(completion: (success: Boolean) -> Unit) {
        // The result depends only on whether any adapter status is reported. An empty
        // adapterStatusMap gives false, and one or more entries give true, whatever each entry's
        // state is.
        MobileAds.initialize(config.context) { initializationStatus ->
            if (initializationStatus.adapterStatusMap.isNotEmpty()) {
                completion(true)
                // Returning here keeps completion from being called a second time with false.
                return@initialize
            }
            completion(false)
        }
    }

    override fun createAd(
        adFormat: AdFormat,
        partnerUnitFormat: AdFormat,
        params: AdapterCreateAdParam
    ): AdBase? {
        // The same message is logged on every call, whatever formats are requested.
        logDebug("Admob Native Open createAd")

        // These checks must come before the when; otherwise an Interstitial request on a Native
        // unit would get the plain AdmobNative.
        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
            return AdmobNativeFullScreen(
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
        else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
            // An Interstitial request on a Banner unit gets the full-screen banner; any other
            // request on a Banner unit reaches AdmobBanner below.
            return AdmobBannerFullScreen(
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

        // adFormat is ignored from here; for example, a Rewarded request on an Interstitial unit
        // returns AdmobInterstitial.
        return when (partnerUnitFormat) {
            AdFormat.Interstitial -> AdmobInterstitial(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                adLoader = params.cacheListener
            }

            // A Rewarded partner unit maps to RewardedAdSlot for any request that reaches this
            // point.
            AdFormat.Rewarded -> RewardedAdSlot(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                adLoader = params.cacheListener
            }

            // Only non-Interstitial requests reach this branch, because the Interstitial-on-Native
            // case has already returned.
            AdFormat.Native -> AdmobNative(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                adLoader = params.cacheListener
            }

            // An AppOpen partner unit maps to AppOpenAdSlot for any requested format.
            AdFormat.AppOpen -> AppOpenAdSlot(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                adLoader = params.cacheListener
            }
            AdFormat.Banner -> AdmobBanner(
                params.adId,
                params.adCode,
                params.appKeyId,
                params.timeDelay,
                params.timeOut,
                params.maxShow
            ).apply {
                // As in every branch, the listener is attached before the ad is returned.
                adLoader = params.cacheListener
            }
            else -> null
        }
    }
}

package io.weldero.mobile

import ad.callbacks.MaxInterstitialAdWrapper
import ad.config.AdLoadException
import ad.config.ConfigLoader
import ad.fullscreen.AdmobInterstitial
import ad.hide.DirectNativeAd
import ad.prebid.PrebidInterstitialAd
import ads.Frequency
import app.ads.AdUnitMediationSource
import app.ads2.FrequencyConfigStore
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.api.WeldeRoAdManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** Config to ad (job 1), the waterfall's skip list (job 2) and the config parse errors they rest on. */
@RunWith(RobolectricTestRunner::class)
class MediationTest {
    @Before
    fun init() {
        TestHost.init()
    }

    /** A unit of each network loads through the adapter and ad class its config names; its loader hashes alike as it loads. */
    @Test
    fun configLoadsThroughItsNetwork() {
        val activity = TestHost.activity()
        mapOf(
            "admob_interstitial" to AdmobInterstitial::class.java,
            "max_interstitial" to MaxInterstitialAdWrapper::class.java,
            "prebid_interstitial" to PrebidInterstitialAd::class.java,
            "house_interstitial" to DirectNativeAd::class.java
        ).forEach { (key, type) ->
            val events = Recorder()
            WeldeRoAdManager.getAdController().load(activity, key, events)
            assertEquals(key, "onLoaded", events.await("onLoaded", "onError(NO_AD)"))
            val ads = WeldeRoAd.sharedInstance.requestList.first { it.id == key }.adNets.mapNotNull { it.loadedAd }
            assertEquals(key, listOf(type), ads.map { it.javaClass })
        }
        // A loader hashes alike while its load state changes, as equals ignores that state.
        val loader = WeldeRoAd.sharedInstance.requestList.first().adNets.first()
        val hash = loader.hashCode()
        loader.isLoading = !loader.isLoading
        loader.lastLoadTime++
        assertEquals(hash, loader.hashCode())
    }

    /** Each failed config joins the skip list, so a unit whose configs all fail ends in NO_AD. */
    @Test
    fun exhaustedWaterfallEndsInNoAd() {
        val events = Recorder()
        WeldeRoAdManager.getAdController().load(TestHost.activity(), "waterfall_exhausted", events)
        assertEquals("onError(NO_AD)", events.await("onLoaded", "onError(NO_AD)"))
        val tried = WeldeRoAd.sharedInstance.requestList.first { it.id == "waterfall_exhausted" }.adNets
        assertEquals(setOf("cfg-exhausted-admob", "cfg-exhausted-max"), tried.map { it.configId }.toSet())
    }

    /** A reply without a config is final (NO_AD); one that drops a capped config is retryable (CHANGE_FREQUENCY). */
    @Test
    fun parseErrorsAreFinalOrRetryable() {
        val source = AdUnitMediationSource("parse_unit", ArrayList())
        val noConfig = assertThrows(AdLoadException::class.java) {
            ConfigLoader.parseConfig(JSONObject("""{"data":{}}"""), source)
        }
        assertFalse(noConfig.isRetryable)
        FrequencyConfigStore.frequencyConfigMap["parse_unit"] =
            CopyOnWriteArrayList(listOf("cfg-gone" to Frequency(3600000, 1, System.currentTimeMillis(), 1)))
        val dropped = assertThrows(AdLoadException::class.java) {
            ConfigLoader.parseConfig(JSONObject("""{"data":{"config":{},"frequency":[]}}"""), source)
        }
        assertTrue(dropped.isRetryable)
        assertTrue(FrequencyConfigStore.frequencyConfigMap["parse_unit"]!!.isEmpty())
    }
}

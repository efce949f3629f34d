/*
 * Drives capped_interstitial through repeated load-and-show rounds to check placement and ad-unit
 * caps, then feeds parsed server replies to AdUnitImpressionStore to check how a unit's count
 * survives config changes. loadAndShow returns either the loaded ad's class name or the load
 * error, so each assertion names the network that served the round or shows that none did.
 */
package io.weldero.mobile

import ad.callbacks.MaxInterstitialAdWrapper
import ad.fullscreen.AdmobInterstitial
import ad.config.ConfigLoader
import app.ads.AdUnitMediationSource
import app.ads2.AdUnitImpressionStore
import app.ads2.SkipAdUnitLoader
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.api.WeldeRoAdManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Frequency caps (job 3): per placement from the config's limits, per ad unit from adUnitConfig. */
@RunWith(RobolectricTestRunner::class)
class FrequencyCapTest {
    private val key = "capped_interstitial"

    private fun loadAndShow(): String {
        val activity = TestHost.activity()
        val loading = Recorder()
        WeldeRoAdManager.getAdController().load(activity, key, loading)
        val result = loading.await("onLoaded", "onError(NO_AD)")
        if (result == "onLoaded") {
            // The class is read before show, from the last loader holding a loaded ad.
            val ad = WeldeRoAd.sharedInstance.requestList.first { it.id == key }.adNets.mapNotNull { it.loadedAd }.last()
            val showing = Recorder()
            WeldeRoAdManager.getAdController().show(activity, key, null, showing)
            showing.awaitPrefix("onAdHide")
            return ad.javaClass.simpleName
        }
        return result
    }

    /** A capped placement is skipped for the next config; a capped unit gets NO_AD, also after a restart, until its period passes. */
    @Test
    fun capsRefuseUntilTheirPeriodPasses() {
        TestHost.init()
        // The first round is served by AdMob; its placement cap sends the second round to MAX, and
        // the third finds the unit's own cap reached.
        assertEquals(AdmobInterstitial::class.java.simpleName, loadAndShow())
        assertEquals(MaxInterstitialAdWrapper::class.java.simpleName, loadAndShow())
        assertEquals("onError(NO_AD)", loadAndShow())

        // Clears the in-memory impressions and refills them from SkipAdUnitLoader, as on a
        // restart; the unit must stay capped.
        AdUnitImpressionStore.impressions.value.apply { clear(); putAll(SkipAdUnitLoader()) }
        assertEquals("onError(NO_AD)", loadAndShow())

        // Moving the start back one hour (3,600,000 ms) ends the unit's period, so the next load
        // is served again, by MAX.
        AdUnitImpressionStore.impressions.value[key]!!.startTime -= 3600_000
        assertEquals(MaxInterstitialAdWrapper::class.java.simpleName, loadAndShow())
    }

    /** The server's adUnitConfig keeps a unit's count while its limits stay, and restarts it when they change. */
    @Test
    fun changedAdUnitLimitsResetTheCount() {
        TestHost.init()
        val source = AdUnitMediationSource("reset_unit", ArrayList())
        val now = System.currentTimeMillis()
        // Builds a reply whose adUnitConfig allows max impressions per 60-second period.
        fun reply(max: Int) = ConfigLoader.parseConfig(JSONObject(
            """{"data":{"config":{"configId":"c"},"adUnitConfig":{"maxImpressionsPerUser":$max,"maxImpressionTime":60}}}"""), source)
        reply(1)
        AdUnitImpressionStore.adUnitConfigMap["reset_unit"]!!.apply { currentShow = 1; startTime = now }
        reply(1)
        // With one show of one allowed, the unit is refused at 59,000 ms after startTime and
        // allowed again at 60,000 ms.
        assertFalse(AdUnitImpressionStore.canShow("reset_unit", now + 59_000))
        assertTrue(AdUnitImpressionStore.canShow("reset_unit", now + 60_000))
        AdUnitImpressionStore.adUnitConfigMap["reset_unit"]!!.apply { currentShow = 1; startTime = now }
        // A changed limit (1 to 2) restarts the count at zero.
        reply(2)
        assertEquals(0L, AdUnitImpressionStore.adUnitConfigMap["reset_unit"]!!.currentShow)
    }
}

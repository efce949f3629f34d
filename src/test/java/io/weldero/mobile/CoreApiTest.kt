package io.weldero.mobile

import io.weldero.mobile.core.api.WeldeRoAdManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Init, load, show, loadAndShow and isReady through the public API, as an app calls them. */
@RunWith(RobolectricTestRunner::class)
class CoreApiTest {
    @Test
    fun initLoadAndShowAnInterstitial() {
        assertEquals("onDone", TestHost.init().events.first())
        val activity = TestHost.activity()
        val controller = WeldeRoAdManager.getAdController()
        assertFalse(controller.isReady("admob_interstitial"))

        val loading = Recorder()
        controller.load(activity, "admob_interstitial", loading)
        assertEquals("onLoaded", loading.await("onLoaded", "onError(NO_AD)"))
        assertTrue(controller.isReady("admob_interstitial"))
        TestHost.await { TestHost.reports().any { "sdk_request" in it && "admob_interstitial" in it } }

        val showing = Recorder()
        controller.show(activity, "admob_interstitial", null, showing)
        showing.awaitPrefix("onAdHide")
        assertEquals(listOf("onAdShowed", "onAdHide(null)"), showing.events)
    }

    /** An unknown ad unit ends in NO_AD; showing a unit that nothing loaded ends in SHOW_ERROR. */
    @Test
    fun unknownUnitAndNothingLoaded() {
        TestHost.init()
        val activity = TestHost.activity()
        val loading = Recorder()
        WeldeRoAdManager.getAdController().load(activity, "no_such_unit", loading)
        assertEquals("onError(NO_AD)", loading.awaitPrefix("onError"))

        val showing = Recorder()
        WeldeRoAdManager.getAdController().show(activity, "max_rewarded", null, showing)
        assertEquals("onError(SHOW_ERROR)", showing.awaitPrefix("onError"))
    }

    /** loadAndShow loads through MAX, then shows what it loaded. */
    @Test
    fun loadAndShowAnInterstitial() {
        TestHost.init()
        val events = Recorder()
        WeldeRoAdManager.getAdController().loadAndShow(TestHost.activity(), "max_interstitial", null, events, events)
        events.awaitPrefix("onAdHide")
        assertEquals(listOf("onLoaded", "onAdShowed", "onAdHide(null)"), events.events)
    }

    /** A config that fails at its network is skipped on the next fetch, and the unit's next config loads. */
    @Test
    fun waterfallSkipsTheFailedConfig() {
        TestHost.init()
        val loading = Recorder()
        WeldeRoAdManager.getAdController().load(TestHost.activity(), "waterfall_interstitial", loading)
        assertEquals("onLoaded", loading.await("onLoaded", "onError(NO_AD)"))
        val tried = { TestHost.reports().filter { "waterfall_interstitial" in it && "pa_request" in it }
            .map { JSONObject(it.substringAfter(' ')).getString("configId") } }
        TestHost.await { tried().size == 2 }
        assertEquals(listOf("cfg-waterfall-admob", "cfg-waterfall-max"), tried().sorted())
    }
}

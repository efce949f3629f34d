package io.weldero.mobile

import io.weldero.mobile.core.api.WeldeRoAdManager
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

        val showing = Recorder()
        controller.show(activity, "admob_interstitial", null, showing)
        showing.awaitPrefix("onAdHide")
        assertEquals(listOf("onAdShowed", "onAdHide(null)"), showing.events)
    }
}

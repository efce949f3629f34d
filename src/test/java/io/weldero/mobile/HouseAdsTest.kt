/*
 * Exercises house ads from the test config: an inline native shown in a container, four
 * full-screen formats hosted by FullDirectAdActivity with a delayed close button, and an ortb HTML
 * banner rendered in an MraidWebView. The main looper is advanced by hand to pass the close delay,
 * and the web view's page-finished callback is fired directly so the banner can report it loaded.
 */
package io.weldero.mobile

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import io.weldero.mobile.adapter.direct.ads.FullDirectAdActivity
import io.weldero.mobile.ads.R
import app.ads2.MraidWebView
import io.weldero.mobile.core.api.WeldeRoAdManager
import io.weldero.mobile.core.base.AdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** House ads from the config's adContent (inline native, full-screen formats) and the ortb html banner. */
@RunWith(RobolectricTestRunner::class)
class HouseAdsTest {
    /**
     * Lazy, so init runs on first use in each test instance and every later use gets the same
     * activity.
     */
    private val activity: Activity by lazy { TestHost.init(); TestHost.activity() }
    private val controller get() = WeldeRoAdManager.getAdController()

    /** The house native (partner format interstitial) shows inline with the adContent's texts. */
    @Test
    fun nativeShowsInline() {
        TestHost.load("house_interstitial", activity)
        val container = TestHost.container(activity)
        val showing = Recorder()
        controller.show(activity, "house_interstitial", container, showing)
        assertEquals("onAdShowed", showing.await("onAdShowed", "onError(SHOW_ERROR)"))
        assertTrue(TestHost.texts(container).toString(), TestHost.texts(container).containsAll(listOf("Acme Notes", "Install")))
    }

    /** Banner, native, open and rewarded show in FullDirectAdActivity; close appears after closeTime and reports the hide. */
    @Test
    fun fullScreenFormatsCloseAfterCloseTime() {
        // Each key is paired with its expected hide event; only the rewarded one carries a reward,
        // with label default and amount 1.
        for ((key, hide) in listOf("house_banner" to "onAdHide(null)", "house_native" to "onAdHide(null)",
            "house_open" to "onAdHide(null)", "house_rewarded" to "onAdHide(RewardModel(label=default, amount=1))")) {
            TestHost.load(key, activity)
            val showing = Recorder()
            controller.show(activity, key, null, showing)
            // show starts the activity; its controller lets the test read views and drive its
            // lifecycle.
            val host = TestHost.started(FullDirectAdActivity::class.java)
            val root = host.get().findViewById<ViewGroup>(android.R.id.content)!!
            assertTrue(key + TestHost.texts(root), "Acme Notes" in TestHost.texts(root))
            val close = host.get().findViewById<View>(R.id.iv_close)!!
            // Still hidden after 2000 ms and shown after 3500 ms in all, so the close time lies
            // between those two.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
            assertFalse(key, close.isShown)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            assertTrue(key, close.isShown)
            assertTrue(close.performClick())
            assertTrue(host.get().isFinishing)
            // Drives the finishing activity through to destroy before waiting for onAdHide.
            host.pause().stop().destroy()
            showing.awaitPrefix("onAdHide")
            assertEquals(key, listOf("onAdShowed", hide), showing.events)
        }
    }

    /** Partner "ortb" loads adContent.data.html into an MRAID web view in the container, shown once the page loaded. */
    @Test
    fun htmlBannerLoadsInTheContainer() {
        val container = TestHost.container(activity)
        val loading = Recorder()
        controller.load("html_banner", AdRequest.Builder(activity).adLoaderListener(loading).withView(container).build())
        var web: MraidWebView? = null
        // The web view reaches the container asynchronously, so the test polls until child 0 is
        // one.
        TestHost.await { web = container.getChildAt(0) as? MraidWebView; web != null }
        assertTrue("<h1>Acme Notes</h1>" in shadowOf(web).lastLoadDataWithBaseURL.data)
        // onPageFinished is called directly, and onLoaded is awaited only after it.
        shadowOf(web).webViewClient.onPageFinished(web, null)
        assertEquals("onLoaded", loading.await("onLoaded"))
        val showing = Recorder()
        controller.show("html_banner", AdRequest.Builder(activity).adShowedListener(showing).withView(container).build())
        assertEquals("onAdShowed", showing.await("onAdShowed", "onError(SHOW_ERROR)"))
        // The web view that loading put in the container is the one that shows, still parented
        // there.
        assertTrue(web!!.isShown)
        assertSame(container, web!!.parent)
    }
}

/*
 * Runs each Prebid ad key through TestHost.load and the controller's show, then checks what is
 * rendered and what reaches the server. Inline formats render into a fresh container per key.
 * Interstitial, rewarded and full-screen formats start an activity, which the test builds from the
 * recorded start intent with TestHost.started so that its lifecycle runs as the system would run
 * it. The lazy activity makes the SDK initialise at first use in each test, before any load.
 */
package io.weldero.mobile

import ad.prebid.PrebidBannerAd
import android.app.Activity
import android.os.Looper
import io.weldero.mobile.adapter.prebid.utils.PrebidInterstitialAdActivity
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.api.WeldeRoAdManager
import io.weldero.mobile.core.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Prebid banner, native, interstitial, rewarded and full-screen ads, from load to show, with the bid in the metrics. */
@RunWith(RobolectricTestRunner::class)
class PrebidAdsTest {
    /**
     * JUnit makes a new instance per test, so this runs init and builds one Activity once per
     * test, on first access.
     */
    private val activity: Activity by lazy { TestHost.init(); TestHost.activity() }
    private val controller get() = WeldeRoAdManager.getAdController()

    /** Banner and native render in the container; the winning bidder and price reach est_earning and /prebid-reports. */
    @Test
    fun bannerAndNativeShowInlineAndReportTheBid() {
        // The banner's expected text carries the bidder and its price. The native's expected text
        // carries only the title and bidder.
        for ((key, text) in listOf("prebid_banner" to "Ad bidder-a 0.25", "prebid_native" to "Title bidder-a")) {
            TestHost.load(key, activity)
            val container = TestHost.container(activity)
            val showing = Recorder()
            controller.show(activity, key, container, showing)
            assertEquals("onAdShowed", showing.await("onAdShowed", "onError(SHOW_ERROR)"))
            assertTrue(TestHost.texts(container).toString(), text in TestHost.texts(container))
        }
        // Both keys must post est_earning before either body is inspected, because reports arrive
        // asynchronously.
        TestHost.await { TestHost.reports().count { "est_earning" in it } == 2 }
        val earning = TestHost.reports().first { "\"prebid_banner\"" in it && "est_earning" in it }
        // The 0.25 shown in the banner and the earningValue 2.5E-4 differ by a factor of 1000. The
        // partnerId is the winning bidder's unit.
        assertTrue(earning, "\"partnerId\":\"pu-bidder-a\"" in earning && "\"earningValue\":2.5E-4" in earning)
        val prebid = TestHost.reports().first { it.startsWith("/prebid-reports") && "\"prebid_banner\"" in it }
        // The match stops at "status" so that the bidder's status value is not pinned.
        assertTrue(prebid, "\"listBidder\":[{\"partnerUnitId\":\"pu-bidder-a\",\"status\":" in prebid)
    }

    /** Loading a banner again releases the banner view that the earlier load left. */
    @Test
    fun bannerReloadReleasesTheEarlierBannerView() {
        TestHost.load("prebid_banner", activity)
        // Takes the ad object from the first network of the prebid_banner request that holds a
        // loaded ad.
        val ad = WeldeRoAd.sharedInstance.requestList.first { it.id == "prebid_banner" }.adNets.firstNotNullOf { it.loadedAd }
        // Keeps the first load's banner view, so it can be compared after the reload.
        val earlier = (ad as PrebidBannerAd).bannerView!!
        TestHost.load("prebid_banner", activity)
        assertNotSame(earlier, ad.bannerView)
        // The earlier view must have been detached from its callback, not merely replaced.
        assertNull(earlier.callback)
    }

    /** Interstitial and rewarded show through PrebidInterstitialAdActivity; the reward reaches onAdHide. */
    @Test
    fun interstitialAndRewardedShowInThePrebidActivity() {
        // Each key is paired with its expected onAdHide text. Only rewarded carries a RewardModel.
        for ((key, hide) in listOf("prebid_interstitial" to "onAdHide(null)",
            "prebid_rewarded" to "onAdHide(RewardModel(label=default, amount=1))")) {
            TestHost.load(key, activity)
            val showing = Recorder()
            controller.show(activity, key, null, showing)
            // Builds the started PrebidInterstitialAdActivity; without this, no show callbacks
            // would arrive.
            TestHost.started(PrebidInterstitialAdActivity::class.java)
            showing.awaitPrefix("onAdHide")
            // Exactly these two events, in this order, with no error in between.
            assertEquals(listOf("onAdShowed", hide), showing.events)
            // Hiding the ad must start an intent with action "Stop", read from the application's
            // started-activity queue.
            assertEquals("Stop", shadowOf(activity.application).nextStartedActivity.action)
        }
    }

    /** Full-screen banner and native show in FullScreenAdActivity until its close button is clicked. */
    @Test
    fun fullScreenBannerAndNativeShowUntilClosed() {
        // The full-screen banner's expected price is 1.17; the native checks only title and
        // bidder.
        for ((key, text) in listOf("prebid_fullscreen_banner" to "Ad bidder-a 1.17",
            "prebid_fullscreen_native" to "Title bidder-a")) {
            TestHost.load(key, activity)
            val showing = Recorder()
            controller.show(activity, key, null, showing)
            val screen = TestHost.started(FullScreenAdActivity::class.java).get()
            assertEquals("onAdShowed", showing.await("onAdShowed"))
            assertTrue(TestHost.texts(screen.binding.root).toString(), text in TestHost.texts(screen.binding.root))
            // Advancing the main looper's clock by 6 s lets the close button's countdown finish.
            // performClick returns true only if a click listener ran.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            assertTrue(screen.binding.closeButton.performClick())
            showing.awaitPrefix("onAdHide")
            assertEquals(listOf("onAdShowed", "onAdHide(null)"), showing.events)
        }
    }
}

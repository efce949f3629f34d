package io.weldero.mobile

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import io.weldero.mobile.core.api.WeldeRoAdManager
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.base.BannerAdRequest.AdTag
import io.weldero.mobile.core.base.NativeAdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AdMob ads through the Google adapter, from the server's data to the app's listeners. */
@RunWith(RobolectricTestRunner::class)
class AdmobAdsTest {
    private val controller get() = WeldeRoAdManager.getAdController()

    @Before
    fun setUp() {
        TestHost.init()
    }

    /** Banner, MREC and collapsible banners show in the container and report earnings; no container gives NO_VIEW_TO_ATTACH. */
    @Test
    fun bannersShowInTheContainer() {
        val activity = TestHost.activity()
        for (tag in listOf(AdTag.Small, AdTag.MREC, AdTag.Collapsible)) {
            val request = { b: AdRequest.Builder ->
                BannerAdRequest(b, tag).apply { adPosition = BannerAdRequest.AdPosition.Bottom }
            }
            val container = TestHost.container(activity)
            assertEquals("onAdShowed", TestHost.loadThenShow("admob_banner", activity, container, request))
            val banner = container.getChildAt(0) as AdView
            if (tag == AdTag.MREC) assertEquals(AdSize.MEDIUM_RECTANGLE, banner.adSize)
        }
        assertEquals("onError(NO_VIEW_TO_ATTACH)", TestHost.loadThenShow("admob_banner", activity, null))
        TestHost.await { TestHost.reports().any { "est_earning" in it && "admob_banner" in it } }
    }

    /** Each native size, the caller's own layout included, shows in the container. */
    @Test
    fun nativeShowsEachSize() {
        val activity = TestHost.activity()
        for (type in NativeAdRequest.Type.values()) {
            val container = TestHost.container(activity)
            val shown = TestHost.loadThenShow("admob_native", activity, container) { TestHost.nativeRequest(it, type) }
            assertEquals("$type", "onAdShowed", shown)
            assertTrue("$type", container.getChildAt(0) is NativeAdView)
        }
    }

    /** Interstitial, full-screen banner and full-screen native show until closed, then hide; each loads again after. */
    @Test
    fun fullScreenAdsShowUntilClosed() {
        val activity = TestHost.activity()
        for (key in listOf("admob_interstitial", "admob_fullscreen_banner", "admob_fullscreen_native")) repeat(2) {
            val showing = TestHost.loadThenShowFullScreen(key, activity, key != "admob_interstitial")
            assertEquals(key, listOf("onAdShowed", "onAdHide(null)"), showing.events)
        }
        TestHost.await { TestHost.reports().any { "est_earning" in it && "admob_interstitial" in it } }
    }

    /** A rewarded ad hands the reward to onAdHide. */
    @Test
    fun rewardedReachesOnAdHide() {
        val showing = TestHost.loadThenShowFullScreen("admob_rewarded", TestHost.activity(), false)
        assertEquals("onAdShowed", showing.events.first())
        assertTrue(showing.events.toString(), showing.events.any { it.startsWith("onAdHide(RewardModel(") })
    }

    /** An app-open ad shows and hides. */
    @Test
    fun appOpenShowsAndHides() {
        val showing = TestHost.loadThenShowFullScreen("admob_open", TestHost.activity(), false)
        assertEquals(listOf("onAdShowed", "onAdHide(null)"), showing.events)
    }
}

package io.weldero.mobile

import ad.callbacks.MaxRewardedAdWrapper
import ad.callbacks.MaxRewardedListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdLoad
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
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

/** AppLovin MAX ads through the AppLovin adapter, from the server's data to the app's listeners. */
@RunWith(RobolectricTestRunner::class)
class MaxAdsTest {
    private val controller get() = WeldeRoAdManager.getAdController()

    @Before
    fun setUp() {
        TestHost.init()
    }

    /** Banners and MRECs (tag Medium) show in the container and report earnings; no container gives NO_VIEW_TO_ATTACH. */
    @Test
    fun bannersShowInTheContainer() {
        val activity = TestHost.activity()
        for (tag in listOf(AdTag.Small, AdTag.Medium)) {
            val container = TestHost.container(activity)
            assertEquals("onAdShowed", TestHost.loadThenShow("max_banner", activity, container) { BannerAdRequest(it, tag) })
            val banner = container.getChildAt(0) as MaxAdView
            val dp = if (tag == AdTag.Medium) 250 else 60
            assertEquals("$tag", (dp * activity.resources.displayMetrics.density).toInt(), banner.layoutParams.height)
        }
        assertEquals("onError(NO_VIEW_TO_ATTACH)", TestHost.loadThenShow("max_banner", activity, null))
        TestHost.await { TestHost.reports().any { "est_earning" in it && "max_banner" in it } }
    }

    /** Each native size, the caller's own layout included, shows in the container. */
    @Test
    fun nativeShowsEachSize() {
        val activity = TestHost.activity()
        for (type in NativeAdRequest.Type.values()) {
            val container = TestHost.container(activity)
            val shown = TestHost.loadThenShow("max_native", activity, container) { TestHost.nativeRequest(it, type) }
            assertEquals("$type", "onAdShowed", shown)
            assertTrue("$type", container.getChildAt(0) is MaxNativeAdView)
        }
    }

    /** Interstitial, full-screen banner and full-screen native show until closed, then hide; each loads again after. */
    @Test
    fun fullScreenAdsShowUntilClosed() {
        val activity = TestHost.activity()
        for (key in listOf("max_interstitial", "max_fullscreen_banner", "max_fullscreen_native")) repeat(2) {
            val showing = TestHost.loadThenShowFullScreen(key, activity, key != "max_interstitial")
            assertEquals(key, listOf("onAdShowed", "onAdHide(null)"), showing.events)
        }
        TestHost.await { TestHost.reports().any { "est_earning" in it && "max_interstitial" in it } }
    }

    /** A rewarded ad hands the reward to onAdHide. */
    @Test
    fun rewardedReachesOnAdHide() {
        val showing = TestHost.loadThenShowFullScreen("max_rewarded", TestHost.activity(), false)
        assertEquals("onAdShowed", showing.events.first())
        assertTrue(showing.events.toString(), showing.events.any { it.startsWith("onAdHide(RewardModel(") })
    }

    /** A rewarded ad that fails to display tells the show listener SHOW_ERROR. */
    @Test
    fun rewardedDisplayFailureIsAShowError() {
        val activity = TestHost.activity()
        val ad = MaxRewardedAdWrapper("max_rewarded", "max-unit-rewarded", "max-sdk-key-local", 0, 0, 0)
        val showing = Recorder()
        ad.showedListener = showing
        MaxRewardedListener(activity, ad, AdRequest.Builder(activity).build(), false)
            .onAdDisplayFailed(MaxAd { 0.0 }, MaxAdLoad.error(-1, "display failed"))
        assertEquals(listOf("onError(SHOW_ERROR)"), showing.events)
    }

    /** An app-open ad shows, reports its paid impression's earning and hides. */
    @Test
    fun appOpenShowsAndHides() {
        val showing = TestHost.loadThenShowFullScreen("max_open", TestHost.activity(), false)
        assertEquals(listOf("onAdShowed", "onAdHide(null)"), showing.events)
        TestHost.await { TestHost.reports().any { "est_earning" in it && "max_open" in it } }
    }

    /** A MAX config whose load fails gives way to the unit's next config (AdMob). */
    @Test
    fun failedLoadMovesToTheNextConfig() {
        val activity = TestHost.activity()
        val container = TestHost.container(activity)
        assertEquals("onAdShowed", TestHost.loadThenShow("waterfall_banner", activity, container))
        assertTrue(container.getChildAt(0) is com.google.android.gms.ads.AdView)
    }
}

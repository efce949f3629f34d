package io.weldero.mobile

import android.os.Looper
import io.weldero.mobile.core.api.WeldeRoAdManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Refresh and retry (job 4): ads with a refreshTime load again after it. */
@RunWith(RobolectricTestRunner::class)
class RefreshTest {
    @Before
    fun init() {
        TestHost.init()
    }

    private fun requests(unit: String) = TestHost.reports().count { "\"$unit\"" in it && "\"pa_request\"" in it }

    /** After refreshTime passes on the main looper's clock, the banner loads a new ad and shows it. */
    @Test
    fun bannerReloadsAfterRefreshTime() {
        val activity = TestHost.activity()
        val showing = Recorder()
        WeldeRoAdManager.getAdController().loadAndShow(activity, "refresh_banner", TestHost.container(activity), null, showing)
        showing.await("onAdShowed")
        TestHost.await { requests("refresh_banner") == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        TestHost.await { requests("refresh_banner") == 2 }
        assertEquals(listOf("onAdShowed", "onAdShowed"), showing.events)
    }

    /** A loaded, unshown interstitial gets a timeout that loads it again after refreshTime. */
    @Test
    fun loadedInterstitialReloadsAfterTimeout() {
        val events = Recorder()
        WeldeRoAdManager.getAdController().load(TestHost.activity(), "refresh_interstitial", events)
        events.await("onLoaded")
        TestHost.await { requests("refresh_interstitial") >= 2 }
    }
}

package io.weldero.mobile

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads2.AdUtils
import app.ads2.PrefsStore
import app.consent.GeoService
import app.mediation.AppBackgroundListener
import com.sun.net.httpserver.HttpServer
import io.weldero.mobile.adapter.prebid.utils.PrebidInterstitialAdActivity
import io.weldero.mobile.core.api.WeldeRoAdManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** Init's failures and what init sets up, in an SDK that never completes its init. */
@RunWith(RobolectricTestRunner::class)
class InitTest {
    @Test
    fun loadBeforeInitIsNoInit() {
        val events = Recorder()
        WeldeRoAdManager.getAdController().load(RuntimeEnvironment.getApplication(), "admob_interstitial", events)
        assertEquals(listOf("onError(NO_INIT)"), events.events)
    }

    /** Without the key in the app's meta-data, init reports INIT_ERROR and throws. */
    @Test
    fun missingKeyIsInitError() {
        TestHost.metaData(null)
        val events = Recorder()
        assertThrows(IllegalStateException::class.java) {
            WeldeRoAdManager.getInstance().setInitAdListener(events).init(RuntimeEnvironment.getApplication())
        }
        assertEquals(listOf("onError(INIT_ERROR)"), events.events)
    }

    /** The geo lookup answers offline, and a reply without a code is neither saved nor given as the code. */
    @Test
    fun geoAnswersWhenOfflineOrWithoutACode() {
        PrefsStore.sharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("pub_star_prefs", Context.MODE_PRIVATE)
        val answers = mutableListOf<String?>()
        AdUtils.serverBase = "http://127.0.0.1:9"
        runBlocking { GeoService.shared.fetchGeoCode { answers += it } }
        val geo = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { out -> out.write("{}".toByteArray()) } }
            start()
        }
        AdUtils.serverBase = "http://127.0.0.1:${geo.address.port}"
        runBlocking { GeoService.shared.fetchGeoCode { answers += it } }
        geo.stop(0)
        assertEquals(listOf<String?>(null, null), answers)
        assertFalse(PrefsStore.sharedPreferences.contains("TAG_SAVE_GEO"))
    }

    /**
     * An unknown app key ends init in INIT_ERROR. Init has registered its context with the app's lifecycle once:
     * going to the background tells the reload listeners and stops the Prebid host, coming back sends it "NoUI".
     */
    @Test
    fun unknownAppKeyAndAppLifecycle() {
        assertEquals(listOf("onError(INIT_ERROR)"), TestHost.init("no-such-app").events)
        val app = RuntimeEnvironment.getApplication()
        WeldeRoAdManager.getInstance().init(app)
        Robolectric.buildActivity(PrebidInterstitialAdActivity::class.java).create()
        var told = 0
        WeldeRoAdManager.getInstance().adLoadListeners += object : AppBackgroundListener { override fun onAppBackground() { told++ } }
        val started = shadowOf(app).apply { clearNextStartedActivities() }

        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals("NoUI", started.nextStartedActivity.action)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals(1, told)
        assertEquals("Stop", started.nextStartedActivity.action)
        assertNull(started.nextStartedActivity)
    }
}

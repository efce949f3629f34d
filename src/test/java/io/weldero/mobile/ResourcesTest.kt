/*
 * Runs the SDK on a device that the server data lists as a test device. It registers a content
 * provider that answers a fixed Google Services id, and writes a copy of the server data whose
 * testDevices holds that id, before TestHost.init. The tests then check that inflated layouts
 * contain the ids and view types looked up, that FullScreenAdActivity counts down before its close
 * button appears, and that TestModeActivity opens with the ad's debug info and finishes when the
 * ad hides. Started activities are built from intents collected in started, because reading the
 * queue consumes them.
 */
package io.weldero.mobile

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads2.Logger
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.api.WeldeRoAdManager
import io.weldero.mobile.core.utils.FullScreenAdActivity
import io.weldero.mobile.testmode.TestModeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.SdkServer
import java.io.File
import java.time.Duration

/** The SDK's layouts, the full-screen ad screen and the test-mode screen, on a device the server lists as a test device. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /**
     * nextStartedActivity removes each intent from the queue, so every drained intent is kept
     * here. A later lookup for a different activity class can then still find its intent. The list
     * is per test instance.
     */
    private val started = mutableListOf<Intent>()

    @Before
    fun setUp() {
        // Registered under the gservices authority, so queries to that authority are answered by
        // GservicesProvider below.
        Robolectric.setupContentProvider(GservicesProvider::class.java, "com.google.android.gsf.gservices")
        // The copy is written only while serverData is still the default, so later tests reuse the
        // same edited file, which is deleted at JVM exit.
        if (serverData == SdkServer.DEFAULT_DATA) serverData = File.createTempFile("data", ".json").apply {
            deleteOnExit()
            // Replaces the literal empty array with one entry: GSF_ID in base 16. If the default
            // data lacks exactly that text, replace changes nothing and no test device is listed.
            writeText(SdkServer.DEFAULT_DATA.readText().replace("\"testDevices\": []", "\"testDevices\": [\"${GSF_ID.toString(16)}\"]"))
        }
        // Init runs last, once the provider and the edited data are in place.
        TestHost.init()
    }

    /** Each layout the code inflates holds every id the code looks up in it, with the type it casts to. */
    @Test
    fun layoutsHoldTheViewsTheCodeLooksUp() {
        val tv = TextView::class.java
        val btn = Button::class.java
        val iv = ImageView::class.java
        val vg = ViewGroup::class.java
        // Key 0 stands for the inflated root itself; every other key is an id looked up under the
        // root. The four admob sizes share this map.
        val admob = mapOf(0 to NativeAdView::class.java, R.id.ad_media to MediaView::class.java, R.id.ad_headline to tv,
            R.id.ad_body to tv, R.id.ad_call_to_action to btn, R.id.ad_logo to iv, R.id.ad_stars to View::class.java, R.id.tv_ads to tv)
        val max = mapOf(R.id.ad_headline to tv, R.id.ad_body to tv, R.id.ad_advertiser to tv, R.id.ad_logo to iv,
            R.id.ad_media to vg, R.id.ad_call_to_action to btn, R.id.tv_ads to tv)
        val direct = mapOf(R.id.ad_icon to iv, R.id.ad_headline to tv, R.id.ad_body to tv, R.id.ad_logo to View::class.java,
            R.id.ad_call_to_action to btn, R.id.ad_video to vg, R.id.web to WebView::class.java, R.id.tv_ads to tv)
        // In the ORTB layouts, ad_icon is expected to be a RelativeLayout, while the direct
        // layouts expect an ImageView.
        val ortb = mapOf(R.id.ad_icon to RelativeLayout::class.java, R.id.ad_headline to tv, R.id.ad_body to tv,
            R.id.ad_logo to iv, R.id.ad_call_to_action to btn, R.id.ad_video to vg, R.id.tv_ads to tv)
        val shimmer = mapOf(0 to ShimmerFrameLayout::class.java, R.id.ad_call_to_action to btn, R.id.tv_ads to tv)
        // Maps each layout to its expected views. The full direct layout adds tv_time and iv_close
        // to the direct set. All keys are distinct layouts, so the + joins overwrite nothing.
        val layouts = mapOf(
            R.layout.activity_full_screen_ad to mapOf(0 to FrameLayout::class.java, R.id.countdown_text to tv, R.id.close_button to btn),
            R.layout.root_layout to mapOf(0 to ConstraintLayout::class.java, R.id.tv_test_mode_log to tv),
            R.layout.weldero_admob_native_custom to mapOf(0 to NativeAdView::class.java),
            R.layout.weldero_ortb_native_custom to mapOf(0 to FrameLayout::class.java),
            R.layout.weldero_direct_native_full to direct + mapOf(R.id.tv_time to tv, R.id.iv_close to iv),
        ) + listOf(R.layout.weldero_admob_native_small, R.layout.weldero_admob_native_medium,
            R.layout.weldero_admob_native_big, R.layout.weldero_admob_native_full).associateWith { admob } +
            listOf(R.layout.weldero_applovin_native_small, R.layout.weldero_applovin_native_medium,
                R.layout.weldero_applovin_native_big, R.layout.weldero_applovin_native_full).associateWith { max } +
            listOf(R.layout.weldero_direct_native_small, R.layout.weldero_direct_native_medium,
                R.layout.weldero_direct_native_big).associateWith { direct } +
            listOf(R.layout.weldero_ortb_native_small, R.layout.weldero_ortb_native_medium,
                R.layout.weldero_ortb_native_big).associateWith { ortb } +
            listOf(R.layout.weldero_shimmer_native_small, R.layout.weldero_shimmer_native_medium,
                R.layout.weldero_shimmer_native_big, R.layout.weldero_shimmer_native_full).associateWith { shimmer }
        val activity = TestHost.activity()
        for ((layout, views) in layouts) {
            // Inflated with no parent, only to inspect its view tree.
            val root = LayoutInflater.from(activity).inflate(layout, null)
            for ((id, type) in views) {
                // The failure message is e.g. "weldero_admob_native_small/ad_headline". isInstance
                // is false for a null lookup, so a missing id fails as well as a wrong type.
                val name = activity.resources.getResourceEntryName(layout) + (if (id == 0) "" else "/" + activity.resources.getResourceEntryName(id))
                assertTrue(name, type.isInstance(if (id == 0) root else root.findViewById<View>(id)))
            }
        }
    }

    /** A full-screen ad shows in FullScreenAdActivity, counts down, reveals the close button, and closing it hides the ad. */
    @Test
    fun fullScreenAdCountsDownThenCloses() {
        val (showing, screen) = showFullScreen("admob_fullscreen_banner")
        val binding = screen.get().binding
        // The banner must be the first child of the screen's root view.
        assertTrue(binding.rootView.getChildAt(0) is AdView)
        assertEquals(listOf("onAdShowed"), showing.events)
        val first = binding.countdownText.text.toString()
        // The first countdown text is accepted as either "4s" or "5s".
        assertTrue(first, first.matches(Regex("[45]s")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One second later the number drops by one, e.g. "5s" becomes "4s".
        assertEquals("${first.dropLast(1).toInt() - 1}s", binding.countdownText.text.toString())
        assertEquals(View.VISIBLE to View.GONE, binding.countdownText.visibility to binding.closeButton.visibility)
        // Five more seconds end the countdown from either start, hiding its text and showing the
        // close button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.GONE to View.VISIBLE, binding.countdownText.visibility to binding.closeButton.visibility)
        binding.closeButton.performClick()
        assertEquals("onAdHide(null)", showing.awaitPrefix("onAdHide"))
        // Closing must both report onAdHide(null) and finish the activity.
        assertTrue(screen.get().isFinishing)
    }

    /** On a test device, showing an ad opens TestModeActivity with the ad's debug info, and hiding the ad closes it. */
    @Test
    fun testModeScreenFollowsTheAd() {
        // Waits until Logger.debugEnabled is true before showing the ad.
        TestHost.await { Logger.debugEnabled }
        val (showing, screen) = showFullScreen("max_fullscreen_native")
        // Built from the intent the SDK started, so the activity receives the intent's extras.
        val testMode = Robolectric.buildActivity(TestModeActivity::class.java, started(TestModeActivity::class.java)).setup().get()
        val log = testMode.findViewById<TextView>(R.id.tv_test_mode_log)!!.text.toString()
        assertTrue(log, log.contains("\"AdUnit\": \"max_fullscreen_native\""))
        // Six seconds pass the countdown so the close button can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        screen.get().binding.closeButton.performClick()
        showing.awaitPrefix("onAdHide")
        // Polled, since the test-mode screen finishes asynchronously after the hide.
        TestHost.await { testMode.isFinishing }
    }

    /**
     * Loads, shows without a container, and builds the started FullScreenAdActivity through
     * create, start and resume. The Recorder is returned to follow the show's events.
     */
    private fun showFullScreen(key: String): Pair<Recorder, ActivityController<FullScreenAdActivity>> {
        val activity = TestHost.activity()
        TestHost.load(key, activity)
        val showing = Recorder()
        WeldeRoAdManager.getAdController().show(activity, key, null, showing)
        return showing to Robolectric.buildActivity(FullScreenAdActivity::class.java, started(FullScreenAdActivity::class.java)).setup()
    }

    /**
     * Each poll drains every newly started intent into started, until one targets the given class.
     * The match is not removed, so asking again returns the same intent.
     */
    private fun started(activity: Class<*>): Intent {
        TestHost.await {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == activity.name }
        }
        return started.first { it.component?.className == activity.name }
    }

    /** Answers the device's Google Services id, as the gservices provider does. */
    class GservicesProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf("name", "value")).apply { addRow(arrayOf("android_id", GSF_ID.toString())) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * The same value as the base-16 entry written into testDevices, so the provider's id and
         * the server's list name one device.
         */
        const val GSF_ID = 3868123456789012345L
    }
}

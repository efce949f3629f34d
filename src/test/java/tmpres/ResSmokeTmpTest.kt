package tmpres

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.*
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.utils.FullScreenAdActivity
import io.weldero.mobile.testmode.TestModeActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ResSmokeTmpTest {
    class Host : AppCompatActivity()

    @Test
    fun inflateAll() {
        val act = Robolectric.buildActivity(Host::class.java).setup().get()
        act.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val inf = LayoutInflater.from(act)
        val sizes = listOf("small", "medium", "big", "full")
        fun lay(n: String) = act.resources.getIdentifier(n, "layout", act.packageName)
        for (s in sizes) {
            val sh = inf.inflate(lay("weldero_shimmer_native_$s"), null) as com.facebook.shimmer.ShimmerFrameLayout
            assertNotNull(sh.findViewById<Button>(R.id.ad_call_to_action)); assertNotNull(sh.findViewById<TextView>(R.id.tv_ads))
            val am = inf.inflate(lay("weldero_admob_native_$s"), null) as com.google.android.gms.ads.nativead.NativeAdView
            assertTrue(am.findViewById<View>(R.id.ad_media) is com.google.android.gms.ads.nativead.MediaView)
            for (i in listOf(R.id.ad_headline, R.id.ad_body, R.id.tv_ads)) assertTrue(am.findViewById<View>(i) is TextView)
            assertTrue(am.findViewById<View>(R.id.ad_call_to_action) is Button); assertTrue(am.findViewById<View>(R.id.ad_logo) is ImageView); assertNotNull(am.findViewById<View>(R.id.ad_stars))
            val al = inf.inflate(lay("weldero_applovin_native_$s"), null)
            for (i in listOf(R.id.ad_headline, R.id.ad_body, R.id.ad_advertiser, R.id.tv_ads)) assertTrue(al.findViewById<View>(i) is TextView)
            assertTrue(al.findViewById<View>(R.id.ad_media) is ViewGroup); assertTrue(al.findViewById<View>(R.id.ad_logo) is ImageView); assertTrue(al.findViewById<View>(R.id.ad_call_to_action) is Button)
            val d = inf.inflate(lay("weldero_direct_native_$s"), null) as ViewGroup
            assertTrue(d.findViewById<View>(R.id.ad_icon) is ImageView); assertTrue(d.findViewById<View>(R.id.web) is WebView); assertTrue(d.findViewById<View>(R.id.ad_video) is ViewGroup)
            assertNotNull(d.findViewById<View>(R.id.ad_logo)); assertTrue(d.findViewById<View>(R.id.ad_call_to_action) is Button)
            if (s != "full") {
                val o = inf.inflate(lay("weldero_ortb_native_$s"), null) as ViewGroup
                assertTrue(o.findViewById<View>(R.id.ad_icon) is RelativeLayout); assertTrue(o.findViewById<View>(R.id.ad_logo) is ImageView); assertTrue(o.findViewById<View>(R.id.ad_video) is ViewGroup); assertTrue(o.findViewById<View>(R.id.ad_call_to_action) is Button)
            } else {
                assertTrue(d.findViewById<View>(R.id.tv_time) is TextView); assertTrue(d.findViewById<View>(R.id.iv_close) is ImageView)
            }
        }
        inf.inflate(R.layout.weldero_admob_native_custom, null) as com.google.android.gms.ads.nativead.NativeAdView
        inf.inflate(R.layout.weldero_ortb_native_custom, null) as FrameLayout
        assertEquals("Download", act.getString(R.string.download))
    }

    @Test
    fun fullScreen() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        val v = TextView(ctx)
        FullScreenAdActivity.adViewRef = WeakReference(v)
        val events = mutableListOf<String>()
        FullScreenAdActivity.adListener = object : app.ads2.AdLifecycleListener {
            override fun onAdReady() { events += "ready" }
            override fun onAdShowed() { events += "showed" }
            override fun onDestroy() { events += "destroy" }
        }
        val c = Robolectric.buildActivity(FullScreenAdActivity::class.java, Intent(ctx, FullScreenAdActivity::class.java)).setup()
        val a = c.get()
        assertSame(a.binding.rootView, v.parent)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        println("countdown: " + a.binding.countdownText.text + " vis=" + a.binding.countdownText.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, a.binding.closeButton.visibility)
        a.binding.closeButton.performClick()
        assertTrue(a.isFinishing)
        c.destroy()
        assertEquals(listOf("showed", "ready", "destroy"), events)
    }

    @Test
    fun testMode() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        val c = Robolectric.buildActivity(TestModeActivity::class.java, Intent(ctx, TestModeActivity::class.java).putExtra("TEST_MODE_LOG", "hello")).setup()
        val a = c.get()
        assertEquals("hello", a.findViewById<TextView>(R.id.tv_test_mode_log).text.toString())
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("ACTION_CLOSE_TEST_MODE"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)
        c.destroy()
    }

    @Test
    fun manifestActivities() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        for (n in listOf("io.weldero.mobile.adapter.direct.ads.FullDirectAdActivity", "io.weldero.mobile.adapter.prebid.utils.PrebidInterstitialAdActivity", "io.weldero.mobile.core.utils.FullScreenAdActivity", "io.weldero.mobile.testmode.TestModeActivity")) {
            val info = ctx.packageManager.getActivityInfo(android.content.ComponentName(ctx, n), 0)
            println(n + " theme=" + info.theme + " launch=" + info.launchMode)
        }
    }
}

package io.weldero.mobile

import android.view.ViewGroup
import android.widget.TextView
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.api.WeldeRoAdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.VideoAdPlayerView

/** The ORTB test native ad of debug mode (its own class: debug changes the process-wide init). */
@RunWith(RobolectricTestRunner::class)
class OrtbNativeTest {
    /** With debug on, test_native_ad_ORTB loads without a server config and renders title and video player. */
    @Test
    fun testNativeAdRendersInDebugMode() {
        WeldeRoAdManager.getInstance().setIsDebug(true)
        assertEquals("onDone", TestHost.init().events.first())
        val activity = TestHost.activity()
        val container = TestHost.container(activity)
        assertEquals("onAdShowed", TestHost.loadThenShow("test_native_ad_ORTB", activity, container))
        assertTrue(container.findViewById<TextView>(R.id.ad_headline)!!.text.isNotEmpty())
        assertTrue(container.findViewById<ViewGroup>(R.id.ad_video)!!.getChildAt(0) is VideoAdPlayerView)
    }
}

package io.weldero.mobile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.api.WeldeRoAdManager
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.NativeAdRequest
import io.weldero.mobile.core.interfaces.AdLoaderListener
import io.weldero.mobile.core.interfaces.AdShowedListener
import io.weldero.mobile.core.interfaces.InitAdListener
import io.weldero.mobile.core.models.ErrorCode
import io.weldero.mobile.core.models.RewardModel
import io.weldero.mobile.core.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkServer
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The host app's part in tests: the server replacement, the app's meta-data, and listeners that record. */
object TestHost {
    val server: SdkServer by lazy { SdkServer.start(serverData) }

    init {
        // Tests reach no host but this machine: any other host (e.g. in an encoded creative) gets a closed local port.
        java.net.ProxySelector.setDefault(object : java.net.ProxySelector() {
            override fun select(uri: java.net.URI) = listOf(
                if (uri.host == "127.0.0.1") java.net.Proxy.NO_PROXY
                else java.net.Proxy(java.net.Proxy.Type.HTTP, java.net.InetSocketAddress("127.0.0.1", 9))
            )
            override fun connectFailed(uri: java.net.URI?, address: java.net.SocketAddress?, e: java.io.IOException?) {}
        })
    }

    /** Sets the host app's meta-data: the app key and the server setting. */
    fun metaData(key: String?) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply {
                putString("io.weldero.key", key)
                putString("io.weldero.server", server.url())
            }
    }

    /** Runs the main looper until [done] holds, while the SDK's background threads work. */
    fun await(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Inits the SDK with [key] and waits for the answer. */
    fun init(key: String? = "app-local"): Recorder {
        metaData(key)
        val events = Recorder()
        WeldeRoAdManager.getInstance().setInitAdListener(events).init(RuntimeEnvironment.getApplication())
        events.await("onDone", "onError(INIT_ERROR)")
        return events
    }

    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    fun container(activity: Activity) = FrameLayout(activity).also { activity.setContentView(it) }

    /** Reports received by the server, each "path body". */
    fun reports(): List<String> = server.reports.toList()
}

/** Records every listener call as text, e.g. "onLoaded", "onError(NO_AD)", "onAdHide(RewardModel(...))". */
class Recorder : AdLoaderListener, AdShowedListener, InitAdListener {
    val events = CopyOnWriteArrayList<String>()
    override fun onDone() { events += "onDone" }
    override fun onLoaded() { events += "onLoaded" }
    override fun onAdShowed() { events += "onAdShowed" }
    override fun onAdHide(reward: RewardModel?) { events += "onAdHide($reward)" }
    override fun onError(code: ErrorCode) { events += "onError($code)" }

    /** Waits until one of [any] is recorded, and returns it. */
    fun await(vararg any: String, timeoutMs: Long = 15000): String {
        TestHost.await(timeoutMs) { events.any { it in any } }
        return events.first { it in any }
    }

    fun awaitPrefix(prefix: String, timeoutMs: Long = 15000): String {
        TestHost.await(timeoutMs) { events.any { it.startsWith(prefix) } }
        return events.first { it.startsWith(prefix) }
    }
}

/** The server's data file; a test class may point it at its own copy before the server starts. */
var serverData: File = SdkServer.DEFAULT_DATA

/** Loads [key] with the request [request] builds, then shows it in [container]; returns the show's first answer. */
fun TestHost.loadThenShow(
    key: String, activity: Activity, container: ViewGroup?,
    request: (AdRequest.Builder) -> AdRequest = { it.build() },
): String {
    val loading = Recorder()
    WeldeRoAdManager.getAdController().load(key, request(AdRequest.Builder(activity).adLoaderListener(loading)))
    assertEquals(key, "onLoaded", loading.awaitPrefix("on"))
    val showing = Recorder()
    WeldeRoAdManager.getAdController().show(key, request(AdRequest.Builder(activity).adShowedListener(showing).withView(container)))
    return showing.awaitPrefix("on")
}

/** Loads [key] for [activity] and expects onLoaded as the first answer. */
fun TestHost.load(key: String, activity: Activity) {
    val loading = Recorder()
    WeldeRoAdManager.getAdController().load(activity, key, loading)
    assertEquals(key, "onLoaded", loading.awaitPrefix("on"))
}

/** Loads and shows the full-screen ad [key]; when [hosted], drives the FullScreenAdActivity to its close button. */
fun TestHost.loadThenShowFullScreen(key: String, activity: Activity, hosted: Boolean): Recorder {
    load(key, activity)
    val showing = Recorder()
    WeldeRoAdManager.getAdController().show(activity, key, null, showing)
    if (hosted) {
        val host = started(FullScreenAdActivity::class.java)
        val close = host.get().binding.closeButton
        assertFalse(close.isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(close.isShown)
        close.performClick()
        host.pause().stop().destroy()
    }
    await { showing.events.any { it.startsWith("onAdHide") || it.startsWith("onError") } }
    return showing
}

/** A native request of [type]; Custom gets a binder over one of the SDK's layouts. */
fun TestHost.nativeRequest(builder: AdRequest.Builder, type: NativeAdRequest.Type) =
    NativeAdRequest(builder, type).apply {
        if (type == NativeAdRequest.Type.Custom) nativeAdViewBinder = NativeAdRequest.NativeAdViewBinder(
            R.layout.weldero_applovin_native_small, R.id.ad_headline, R.id.ad_body, R.id.ad_logo,
            R.id.ad_call_to_action, R.id.ad_media, R.id.ad_advertiser, null,
        )
    }

/** Every text shown under [view], depth first. */
fun TestHost.texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Builds the next activity the SDK started, which must be a [type], as the system would. */
fun <T : Activity> TestHost.started(type: Class<T>): ActivityController<T> {
    var intent: Intent? = null
    await { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
    assertEquals(type.name, intent!!.component?.className)
    return Robolectric.buildActivity(type, intent).setup()
}

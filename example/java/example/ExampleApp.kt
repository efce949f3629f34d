package example

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import server.SdkServer
import java.io.File
import java.time.Duration

/**
 * Runs the example host app under Robolectric against the server replacement, and plays the user:
 * each full-screen ad activity the SDK starts is run and closed with its close button.
 * System properties: example.data (data file), example.keys (comma-separated ad unit keys).
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {
    @Test
    fun run() {
        val data = File(System.getProperty("example.data") ?: SdkServer.DEFAULT_DATA.path)
        val apps = JSONObject(data.readText()).getJSONObject("apps")
        val appKey = apps.keys().next()
        val units = apps.getJSONObject(appKey).getJSONArray("adUnits")
        val formats = (0 until units.length()).associate { units.getJSONObject(it).run { getString("adUnitId") to getString("adFormat") } }
        val keys = System.getProperty("example.keys")?.split(',') ?: formats.keys.toList()
        val server = SdkServer.start(data)
        // The host manifest's meta-data (example/AndroidManifest.xml): Robolectric reads the library's manifest.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("io.weldero.key", appKey); putString("io.weldero.server", server.url()) }

        val intent = Intent(app, ExampleActivity::class.java).putExtra("keys", keys.toTypedArray())
            .putExtra("formats", keys.map { formats[it] ?: "" }.toTypedArray())
        val host = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        var key = host.current
        var deadline = System.currentTimeMillis() + 20000
        while (host.current != null) {
            shadowOf(Looper.getMainLooper()).idle()
            finishPages(host.window.decorView)
            shadowOf(app).nextStartedActivity?.let { play(it) }
            if (host.current != key) { key = host.current; deadline = System.currentTimeMillis() + 20000 }
            if (System.currentTimeMillis() > deadline) { println("%-26s %s".format(key, "(no answer in 20 s)")); host.next() }
            Thread.sleep(10)
        }
        // The SDK sends its reports in the background: waits until a second passes without one.
        var received = -1
        for (i in 0 until 30) {
            if (received == server.reports.size) break
            received = server.reports.size
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Each report is "path body": a metric, or a Prebid auction's bidders with their status.
        println("Metrics received by the server (${server.reports.size} reports), per ad unit in the order received:")
        server.reports.toList().map { JSONObject(it.substringAfter(' ')) }.groupBy({ it.optString("adUnitId") }, {
            it.optJSONArray("listBidder")?.let { b -> "bid:" + (0 until b.length()).joinToString("/") { i -> b.getJSONObject(i).optString("status") } }
                ?: it.optString("metric")
        }).forEach { (unit, metrics) -> println("  %-26s %s".format(unit, metrics.joinToString(" "))) }
    }

    private val live = mutableMapOf<String, ActivityController<out Activity>>()

    /**
     * Runs a full-screen activity the SDK started (a new intent to a live single-task one goes to
     * it), waits out its countdown, presses its close button and ends it once it finishes.
     */
    private fun play(intent: Intent) {
        val name = intent.component!!.className
        val single = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE
        val controller = live[name]?.takeIf { single }?.newIntent(intent)
            ?: Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().also { live[name] = it }
        val activity = controller.get()
        finishPages(activity.window.decorView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        if (!activity.isFinishing) views(activity.window.decorView).firstOrNull { it.id != View.NO_ID && it.isShown &&
            it.hasOnClickListeners() && it.resources.getResourceEntryName(it.id).contains("close") }?.performClick()
        if (activity.isFinishing) controller.pause().stop().destroy().also { live.remove(name) }
    }

    private val loaded = mutableSetOf<WebView>()

    /** Robolectric has no web engine: finishes the page load of each WebView given its HTML. */
    private fun finishPages(root: View) = views(root).filterIsInstance<WebView>()
        .filter { shadowOf(it).lastLoadDataWithBaseURL != null && shadowOf(it).webViewClient != null && loaded.add(it) }.toList()
        .forEach { shadowOf(it).webViewClient.onPageFinished(it, "about:blank") }

    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + if (view is ViewGroup) (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) } else emptySequence()
}

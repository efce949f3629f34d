package io.weldero.mobile

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import io.weldero.mobile.core.api.WeldeRoAdManager
import io.weldero.mobile.core.interfaces.AdLoaderListener
import io.weldero.mobile.core.interfaces.AdShowedListener
import io.weldero.mobile.core.interfaces.InitAdListener
import io.weldero.mobile.core.models.ErrorCode
import io.weldero.mobile.core.models.RewardModel
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkServer
import java.util.concurrent.CopyOnWriteArrayList

/** The host app's part in tests: the server replacement, the app's meta-data, and listeners that record. */
object TestHost {
    val server: SdkServer by lazy { SdkServer.start(SdkServer.DEFAULT_DATA) }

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

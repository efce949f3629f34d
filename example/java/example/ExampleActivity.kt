package example

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import io.weldero.mobile.core.api.WeldeRoAdManager
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.interfaces.AdLoaderListener
import io.weldero.mobile.core.interfaces.AdShowedListener
import io.weldero.mobile.core.interfaces.InitAdListener
import io.weldero.mobile.core.models.ErrorCode
import io.weldero.mobile.core.models.RewardModel

/**
 * The host app: inits the SDK, then for each ad unit key of the "keys" extra in turn loads and
 * shows it, and prints each listener callback with its key. Each key gets a container in the
 * layout: the SDK shows inline formats there and full-screen ones full screen. The "formats" extra
 * gives each key's format as the server lists it: inline ones (banner, native, mrec: a banner as
 * a medium rectangle) load with their container, which shows a placeholder meanwhile.
 */
class ExampleActivity : Activity() {
    private val keys = ArrayDeque<Pair<String, String>>()
    private lateinit var column: LinearLayout
    /** The key being loaded or shown; null once all are done. */
    @Volatile var current: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(column) })
        keys += intent.getStringArrayExtra("keys").orEmpty().zip(intent.getStringArrayExtra("formats").orEmpty())
        WeldeRoAdManager.getInstance().setInitAdListener(object : InitAdListener {
            override fun onDone() = print("init", "onDone").also { runOnUiThread { next() } }
            override fun onError(code: ErrorCode) = print("init", "onError($code)").also { current = null }
        }).init(this)
    }

    /** Loads the next key, shows it once loaded, and goes on once it is shown in its container, hidden or failed. */
    fun next() {
        val (key, format) = keys.removeFirstOrNull() ?: return run { current = null }
        current = key
        val container = FrameLayout(this).also { column.addView(it) }
        val inline = format in listOf("banner", "native", "mrec")
        val request = { b: AdRequest.Builder -> if (format == "mrec") BannerAdRequest(b, BannerAdRequest.AdTag.MREC) else b.build() }
        val done = { runOnUiThread { if (current == key) next() } }
        val controller = WeldeRoAdManager.getAdController()
        controller.load(key, request(AdRequest.Builder(this).withView(if (inline) container else null).adLoaderListener(object : AdLoaderListener {
            override fun onLoaded() {
                print(key, "onLoaded")
                if (current == key) controller.show(key, request(AdRequest.Builder(this@ExampleActivity).withView(container)
                    .adShowedListener(object : AdShowedListener {
                        override fun onAdShowed() = print(key, "onAdShowed").also { if (container.childCount > 0) done() }
                        override fun onAdHide(reward: RewardModel?) = print(key, "onAdHide($reward)").also { done() }
                        override fun onError(code: ErrorCode) = print(key, "onError($code)").also { done() }
                    })))
            }
            override fun onError(code: ErrorCode) = print(key, "onError($code)").also { done() }
        })))
    }

    private fun print(key: String, event: String) = println("%-26s %s".format(key, event))
}

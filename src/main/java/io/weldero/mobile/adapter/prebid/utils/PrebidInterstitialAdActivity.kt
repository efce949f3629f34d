/*
 * Hosts the showing of a Prebid interstitial unit, taking commands through the intent action. The
 * unit and the live activity are passed around through weak references in the companion, so a
 * caller must set `unitRef` before sending "Show". `onCreate` and `onNewIntent` handle actions the
 * same way: "Show" shows the unit if it is still reachable, "Stop" finishes, and any other action
 * sends the task to the back. `onDestroy` drops both references.
 */
package io.weldero.mobile.adapter.prebid.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ads2.Logger
import java.lang.ref.WeakReference
import org.prebid.mobile.api.rendering.BaseInterstitialAdUnit

class PrebidInterstitialAdActivity : AppCompatActivity() {

    companion object {
        /**
         * Because the reference is weak, this activity does not keep the unit alive. Once the unit
         * is collected, `get()` returns null and a "Show" only moves the task back.
         */
        var unitRef: WeakReference<BaseInterstitialAdUnit>? = null
        /**
         * Set on every `onCreate`. `WeldeRoAd.init` reads it to decide whether to relaunch this
         * activity with the "NoUI" action.
         */
        var activityRef: WeakReference<Activity>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(this)
        val action = intent?.action
        when (action) {
            "Show" -> {
                Logger.log("call Show")
                val unit = unitRef?.get()
                if (unit != null) {
                    unit.show()
                } else moveTaskToBack(true)
            }

            "Stop" -> finish()
            else -> moveTaskToBack(true)
        }
    }

    /**
     * Used for intents delivered to an instance that already exists; `activityRef` is not reset
     * here. "NoUI" from `WeldeRoAd.init` falls into the `else` branch and sends the task back.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.log("action ${intent?.action}")
        when (intent?.action) {
            "Show" -> {
                val unit = unitRef?.get()
                if (unit != null) {
                    unit.show()
                } else moveTaskToBack(true)
            }

            "Stop" -> finish()
            else -> moveTaskToBack(true)
        }
    }

    override fun onDestroy() {
        // After this, a "Show" that arrives without a fresh `unitRef` only moves the task back.
        unitRef?.clear()
        unitRef = null

        activityRef?.clear()
        activityRef = null

        super.onDestroy()
    }
}

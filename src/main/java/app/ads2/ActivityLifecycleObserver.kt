/*
 * For each registered ContextAdPair, sends PrebidInterstitialAdActivity a "NoUI" intent when the
 * observed owner starts. When it stops, it first tells the ad's load listeners the app went to the
 * background and then sends a "Stop" intent.
 */
package app.ads2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.ContextAdPair
import io.weldero.mobile.adapter.prebid.utils.PrebidInterstitialAdActivity
import android.content.Intent

object ActivityLifecycleObserver : DefaultLifecycleObserver {

    val contexts = arrayListOf<ContextAdPair>()

    override fun onStart(owner: LifecycleOwner) {
        contexts.onEach {
            val context = it.context
            val activityRef = PrebidInterstitialAdActivity.activityRef
            // NoUI is sent only while the activity's weak reference still holds a live instance,
            // and otherwise the pair is skipped.
            if (activityRef == null || activityRef.get() == null) return@onEach
            val intent = Intent(context, PrebidInterstitialAdActivity::class.java)
            Logger.logTqc("call noUI")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "NoUI"
            context.startActivity(intent)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        contexts.forEach {
            it.ad.adLoadListeners.onEach { it.onAppBackground() }
            val context = it.context
            Intent(context, PrebidInterstitialAdActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = "Stop"
                context.startActivity(this)
            }
        }
    }
}

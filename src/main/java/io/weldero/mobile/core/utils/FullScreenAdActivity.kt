package io.weldero.mobile.core.utils

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.ads2.AdLifecycleListener
import app.ads2.CloseButtonReveal
import app.ads2.CountdownState
import app.ads2.CountdownListener
import app.ads2.FormatFromIntent
import app.ads2.TickTimer
import binding.ActivityFullScreenAdBinding
import java.lang.ref.WeakReference

/**
 * Shows the ad view handed over through the static adViewRef, not through the launching Intent,
 * and tells adListener when it is shown, closed and destroyed.
 */
class FullScreenAdActivity : AppCompatActivity() {

    companion object {
        /**
         * Held weakly so the companion does not keep the view alive. If the view has been
         * collected before onCreate, the activity finishes without showing anything.
         */
        var adViewRef: WeakReference<View>? = null
        var adListener: AdLifecycleListener? = null
    }

    lateinit var binding: ActivityFullScreenAdBinding
    val adFormat = lazy(FormatFromIntent(this))
    var countDownTimer: CountdownState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adView = adViewRef?.get()
        if (adView == null) {
            finish()
            return
        }
        binding = ActivityFullScreenAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Index 0 keeps the countdown and the close button drawn over the ad.
        binding.rootView.addView(
            adView, 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        // The close button is revealed after 5000 ms. The countdown itself starts in onResume.
        countDownTimer = CountdownState(5000L, CountdownListener(this), CloseButtonReveal(this))
        adListener?.onAdShowed()
    }

    /**
     * Clearing timer is what lets onResume start a fresh TickTimer from the remaining time.
     */
    override fun onPause() {
        super.onPause()
        val holder = countDownTimer
        if (holder != null) {
            holder.timer?.cancel()
            holder.timer = null
        }
    }

    override fun onResume() {
        super.onResume()
        val holder = countDownTimer
        if (holder != null && holder.timer == null) {
            val timer = TickTimer(holder.millisLeft, holder)
            timer.start()
            holder.timer = timer
        }
    }

    override fun onDestroy() {
        val holder = countDownTimer
        if (holder != null) {
            holder.timer?.cancel()
            holder.timer = null
            // Only an activity that showed the ad reports its end.
            adListener?.onDestroy()
        }
        super.onDestroy()
    }
}

/*
 * Shows a FullScreenAdView that is handed over through the companion's weak reference, and runs a
 * countdown that ends in binding the close button. onCreate shows the view, fills test-ad text and
 * builds the countdown state. onResume starts the timer from the remaining time, and onPause
 * cancels it, so the countdown only runs while the activity is in the foreground. onDestroy
 * reports the hide unless hidden is set, clears the reference and resets isShowing. pendingAdRef
 * must be set before the activity starts.
 */
package io.weldero.mobile.adapter.direct.ads

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ad.hide.AdTypeReader
import ad.hide.CloseButtonBinder
import ad.hide.CloseButtonFinder
import ad.hide.CountdownTickAction
import ad.hide.HideCountdownState
import ad.hide.FullScreenAdView
import ad.hide.HideCountdown
import ad.hide.TimeTextFinder
import io.weldero.mobile.ads.R
import java.lang.ref.WeakReference

class FullDirectAdActivity : AppCompatActivity() {

    companion object {
        /**
         * A weak reference, so the activity does not keep the ad alive; onDestroy clears it, so a
         * later launch without a new reference finishes at once.
         */
        var pendingAdRef: WeakReference<FullScreenAdView>? = null
        /**
         * True from a successful onCreate until onDestroy; the early finish path never sets it.
         */
        var isShowing: Boolean = false
    }

    /**
     * Stays null when onCreate finishes early, which is why the pause, resume and destroy handlers
     * check for null.
     */
    var countDownTimer: HideCountdownState? = null
    val timeText = lazy(TimeTextFinder(this))
    val closeButton = lazy(CloseButtonFinder(this))
    val adType: Lazy<String?> = lazy(AdTypeReader(this))
    /**
     * onDestroy calls onHide only while this is false.
     */
    var hidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val current = pendingAdRef?.get()
        // With no ad to show, the activity finishes before setContentView and before the countdown
        // is built.
        if (current == null) {
            finish()
            return
        }
        isShowing = true
        setContentView(current.view)

        val adData = current.ad.adData

        // Test ads show a formatted body text
        if (adData.isTestAd) {
            val type = adType.value
            // body is used as the format pattern; for example, body "Test %s ad" with type
            // "banner" gives "Test banner ad", and a null type prints "null".
            val bodyText = String.format(adData.body, type)
            findViewById<TextView>(R.id.ad_body)?.text = bodyText
        }
        // A null closeTime means a 5000 ms countdown; any other value is used as given, in
        // milliseconds.
        val delay = adData.closeTime ?: 5000L
        countDownTimer = HideCountdownState(
            millisLeft = delay,
            tickAction = CountdownTickAction(this),
            finishAction = CloseButtonBinder(this)
        )
    }

    override fun onPause() {
        super.onPause()
        val controller = countDownTimer
        if (controller != null) {
            // Cancelling and nulling the timer here is what lets onResume start a new one from
            // controller.millisLeft.
            controller.timer?.cancel()
            controller.timer = null
        }
    }

    override fun onResume() {
        super.onResume()
        val controller = countDownTimer
        // Restart the countdown from the remaining time
        if (controller != null && controller.timer == null) {
            val countdown = HideCountdown(controller.millisLeft, controller)
            countdown.start()
            controller.timer = countdown
        }
    }

    override fun onDestroy() {
        // Leaving by Back (or any way but the close button) still reports the hide once.
        if (!hidden) pendingAdRef?.get()?.hideListener?.onHide()
        // Clears the shared reference object itself, not just this activity's view of it.
        pendingAdRef?.clear()
        isShowing = false
        val controller = countDownTimer
        if (controller != null) {
            controller.timer?.cancel()
            controller.timer = null
        }
        super.onDestroy()
    }
}

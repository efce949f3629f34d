/*
 * Updates the ad's countdown label on each tick, phrasing it as a reward wait for rewarded ads and
 * as bare seconds otherwise.
 */
package app.ads2

import android.view.View
import ads2.AdFormat
import io.weldero.mobile.core.utils.FullScreenAdActivity

class CountdownListener(val activity: FullScreenAdActivity) : (Long) -> Unit {

    override fun invoke(millisUntilFinished: Long) {
        // Ticks of zero or less change nothing; seconds use integer division, so 4500 ms shows as
        // 4s.
        if (millisUntilFinished > 0) {
            if (activity.binding.countdownText.visibility != View.VISIBLE) {
                activity.binding.countdownText.visibility = View.VISIBLE
            }

            if (activity.adFormat.value == AdFormat.Rewarded) {
                activity.binding.countdownText.text = "Reward in ${millisUntilFinished / 1000} seconds"
            } else {
                activity.binding.countdownText.text = "${millisUntilFinished / 1000}s"
            }
        }
    }
}

/*
 * Updates the countdown label on each timer tick, showing whole seconds left, with reward wording
 * for rewarded ads.
 */
package ad.hide

import android.view.View
import io.weldero.mobile.adapter.direct.ads.FullDirectAdActivity

class CountdownTickAction(val activity: FullDirectAdActivity): (Long) -> Unit {

    override operator fun invoke(millisUntilFinished: Long) {
        if (millisUntilFinished > 0) {
            if (activity.timeText.value.visibility != View.VISIBLE) {
                activity.timeText.value.visibility = View.VISIBLE
            }
            if (activity.adType.value == "rewarded")
                // Integer division truncates, so 2500 ms left shows "Reward in 2 seconds".
                activity.timeText.value.text = "Reward in ${millisUntilFinished / 1000} seconds"
            else activity.timeText.value.text = "${millisUntilFinished / 1000}s"
        } else {
            if (activity.timeText.value.visibility != View.VISIBLE) {
                activity.timeText.value.visibility = View.VISIBLE
            }
            // At zero only rewarded ads change the text; other types keep their last seconds
            // label.
            if (activity.adType.value == "rewarded")
                activity.timeText.value.text = "Rewarded"
        }
    }
}

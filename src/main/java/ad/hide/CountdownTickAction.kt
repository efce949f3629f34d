package ad.hide

import android.view.View
import io.weldero.mobile.adapter.direct.ads.FullDirectAdActivity

class CountdownTickAction(val activity: FullDirectAdActivity): (Long) -> Unit {

    /**
     * Integer division rounds down, so 2999 ms shows "2s".
     */
    override operator fun invoke(millisUntilFinished: Long) {
        if (millisUntilFinished > 0) {
            if (activity.lazyTitle.value.visibility != View.VISIBLE) {
                activity.lazyTitle.value.visibility = View.VISIBLE
            }
            if (activity.lazyBodyArg.value == "rewarded")
                activity.lazyTitle.value.text = "Reward in ${millisUntilFinished / 1000} seconds"
            else activity.lazyTitle.value.text = "${millisUntilFinished / 1000}s"
        } else {
            if (activity.lazyTitle.value.visibility != View.VISIBLE) {
                activity.lazyTitle.value.visibility = View.VISIBLE
            }
            if (activity.lazyBodyArg.value == "rewarded")
                activity.lazyTitle.value.text = "Rewarded"
        }
    }
}

package ad.hide

import android.widget.TextView
import io.weldero.mobile.adapter.direct.ads.FullDirectAdActivity
import io.weldero.mobile.ads.R

/**
 * Throws when the current layout has no tv_time.
 */
class TimeTextFinder(val activity: FullDirectAdActivity) : () -> TextView {
    override  operator fun invoke(): TextView {
        val timeId = R.id.tv_time
        return activity.findViewById<TextView>(timeId)!!
    }
}

package ad.hide

import android.widget.ImageView
import io.weldero.mobile.adapter.direct.ads.FullDirectAdActivity
import io.weldero.mobile.ads.R

/**
 * Throws when the current layout has no iv_close.
 */
class CloseButtonFinder(val activity: FullDirectAdActivity): () -> ImageView {
    override operator fun invoke(): ImageView {
        val buttonId = R.id.iv_close
        return activity.findViewById<ImageView>(buttonId)!!
    }
}

/*
 * Starts the full-screen ad activity for a view unless one is already showing, and hands the view
 * over through a static weak reference.
 */
package ad.hide

import android.content.Context
import android.content.Intent
import io.weldero.mobile.adapter.direct.ads.FullDirectAdActivity
import java.lang.ref.WeakReference

fun Context.launch(fullScreenAdView: FullScreenAdView, type: AdType, tag :String?) {

    if (FullDirectAdActivity.isShowing) {
        return
    }

    FullDirectAdActivity.pendingAdRef = WeakReference(fullScreenAdView)

    val intent = Intent(this, FullDirectAdActivity::class.java).apply {
        // NEW_TASK lets a non-activity context start the activity.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        putExtra("type", type.value)
        putExtra("TAG_ID",tag)
    }
    startActivity(intent)
}

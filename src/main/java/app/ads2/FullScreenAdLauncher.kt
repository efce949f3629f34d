/*
 * Opens the full-screen ad activity, handing it the ad view and listener through static fields on
 * the activity class.
 */
package app.ads2

import ads2.AdFormat
import android.content.Context
import android.content.Intent
import android.view.View
import io.weldero.mobile.core.utils.FullScreenAdActivity
import java.lang.ref.WeakReference

object FullScreenAdLauncher {
  @JvmStatic
  fun launch(context: Context, ad: View, listener: AdLifecycleListener){
    // This launcher always sends Interstitial as the format.
    val adFormat = AdFormat.Interstitial
    FullScreenAdActivity.adViewRef = WeakReference(ad)
    FullScreenAdActivity.adListener = listener
    val nIntent = Intent(context, FullScreenAdActivity::class.java)
    // NEW_TASK lets a non-activity context start the activity.
    nIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    nIntent.putExtra("format", adFormat)
    context.startActivity(nIntent)
  }
}

/*
 * Supplies the activity's ad format from its "format" intent extra, returning Interstitial when
 * the extra is missing or is not an AdFormat.
 */
package app.ads2

import ads2.AdFormat
import io.weldero.mobile.core.utils.FullScreenAdActivity

class FormatFromIntent(private val activity: FullScreenAdActivity): ()->AdFormat {
  override fun invoke(): AdFormat {
    return when(val format = activity.intent.getSerializableExtra("format")){
      is AdFormat -> {
        format
      }
      else -> AdFormat.Interstitial
    }
  }
}

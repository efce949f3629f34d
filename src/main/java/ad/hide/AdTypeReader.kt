/*
 * Returns the ad type string from the launching intent's "type" extra, or null when it is absent.
 */
package ad.hide

import io.weldero.mobile.adapter.direct.ads.FullDirectAdActivity

class AdTypeReader(val activity: FullDirectAdActivity) : () -> String? {
    override operator fun invoke(): String? {
        return activity.intent.getStringExtra("type")
    }
}

/*
 * Pairs a native ad's click link with its list of assets.
 */
package app.ads.banner

import java.util.ArrayList

data class NativeAd (
    val link: Link,
    val assets: ArrayList<NativeAsset>
)

/*
 * Carries the VAST tag that the binder passes to the IMA request.
 */
package app.ads.banner

data class Video (
    val vasttag:String
)

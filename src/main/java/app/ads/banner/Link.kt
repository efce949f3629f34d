/*
 * Holds the click-through URL opened when the download label is tapped.
 */
package app.ads.banner

data class Link(
    val url:String
)

/*
 * Holds the headline text copied into the title view.
 */
package app.ads.banner

data class Title (
    val text:String
)

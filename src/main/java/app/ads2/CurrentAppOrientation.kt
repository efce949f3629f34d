/*
 * Pairs an orientation with a locked flag, which is true by default.
 */
package app.ads2

data class CurrentAppOrientation(
    val orientation: Orientation,
    val locked: Boolean = true
)

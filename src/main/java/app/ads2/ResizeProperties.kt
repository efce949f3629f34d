/*
 * Resize settings the MRAID script stores and reads through MraidBridge.
 */
package app.ads2

data class ResizeProperties(
    val width: Int,
    val height: Int,
    val customClosePosition: String,
    val allowOffscreen: Boolean
)

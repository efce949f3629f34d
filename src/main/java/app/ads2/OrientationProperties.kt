/*
 * Orientation settings the MRAID script sets and reads through MraidBridge.
 */
package app.ads2

data class OrientationProperties(
    val allowOrientationChange: Boolean,
    val forceOrientation: String
)

/*
 * MRAID placement type; value is the string returned to scripts.
 */
package app.ads2

enum class PlacementType(val value: String) {
    Inline("inline")
}

package app.ads2

/**
 * MRAID orientation; value is the string the MRAID script uses.
 */
enum class Orientation(val value: String) {
    Portrait("portrait"), Landscape("landscape")
}

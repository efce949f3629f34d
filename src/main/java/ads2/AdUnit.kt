/*
 * Pairs an ad unit id with its AdFormat; equality compares both.
 */
package ads2

data class AdUnit(
    val adUnitId: String,
    val adFormat: AdFormat
)

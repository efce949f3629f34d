package ad.hide

/**
 * Kind of full-screen house ad, passed to FullDirectAdActivity as the "type" extra.
 */
enum class AdType(val value: String) {
    Interstitial("interstitial"),
    Rewarded("rewarded")
}

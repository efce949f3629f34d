package ads2

/**
 * Ad format of a config or an ad unit. The order is relied on by ordinal (ConfigLoader's default
 * load time and the switch tables in AdMappings).
 */
enum class AdFormat {
    Interstitial, Banner, Custom, AppOpen, Native, Rewarded, MREC, Video
}

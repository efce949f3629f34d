package ads2

/**
 * Native image asset of a Prebid config's mode list: type 1 is Icon, 3 is Main, others Custom.
 */
enum class ImageAssetType {
    Icon, Main, Custom
}

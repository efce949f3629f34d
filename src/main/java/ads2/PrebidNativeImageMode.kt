/*
 * Pairs an image asset type with its minimum width and height.
 */
package ads2

data class PrebidNativeImageMode(
    val type: ImageAssetType,
    val minWidth: Int,
    val minHeight: Int
)

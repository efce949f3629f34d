/*
 * Holds a data asset whose type may be null, and toString prints it as Data(type, value).
 */
package app.ads.banner

data class AssetData(
    val type: Int?,
    val value: String
) {
    override fun toString(): String = "Data(type=$type, value=$value)"
}

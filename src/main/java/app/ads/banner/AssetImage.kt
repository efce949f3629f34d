package app.ads.banner

/**
 * equals compares url and type, and hashCode mixes the same two fields. For example, type 2 with a
 * url hashing to 5 gives 2 * 31 + 5 = 67.
 */
data class AssetImage(
    val url: String,
    val type: Int
) {
    override fun toString(): String = "Image(type=$type, url=$url)"

    // type is hashed before url
    override fun hashCode(): Int = type.hashCode() * 31 + url.hashCode()
}

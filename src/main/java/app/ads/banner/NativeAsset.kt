/*
 * Describes one native asset by id, where video, title, img and data may each be null, and
 * toString lists all six fields.
 */
package app.ads.banner

data class NativeAsset(
    val id: Int,
    val required: Int,
    val video: Video?,
    val title: Title?,
    val img: AssetImage?,
    val data: AssetData?
) {
    override fun toString(): String =
        "Asset(id=$id, required=$required, video=$video, title=$title, img=$img, data=$data)"
}

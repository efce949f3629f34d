/*
 * Groups an id with its network loaders; equality and hash use both.
 */
package ads2

data class AdModel(
    val id: String,
    val adNets: MutableList<AdNetLoader>
) {
    override fun toString(): String = "AdModel(adNets=$adNets, id=$id)"

    override fun hashCode(): Int = adNets.hashCode() * 31 + id.hashCode()
}

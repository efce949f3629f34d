/*
 * Holds native-ad settings whose scalar fields can be reassigned, while partnerUnits is one fixed
 * ArrayList whose contents can change.
 */
package ads2

data class PrebidConfig(
    var title: Int,
    var description: Int,
    var sponsored: Boolean,
    var cta: Boolean,

    var media: PrebidMediaType,
    var typePrebid: PrebidMediaType,
    val partnerUnits: ArrayList<PrebidPartnerUnit>,
    val listImageMode: List<PrebidNativeImageMode>
)

/*
 * Holds a partner unit and bidder code, with status starting as BidStatus.Unknown and able to
 * change.
 */
package ads2

data class PrebidPartnerUnit(
    val partnerUnitId: String,
    val bidderCode: String,
    var status: BidStatus = BidStatus.Unknown
)

package ads2

/**
 * Source of a config (partnerUnitType): Prebid is bidding, Direct is the waterfall.
 */
enum class AdSource {
    Prebid, VAST, Direct
}

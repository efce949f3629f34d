package ad.config

import ads2.AdNetwork

/**
 * Networks whose key init-apps hands out (InitConfigLoader).
 */
enum class AdNetworkType {
    AMAZON, ADMOB, INMOBI, UNITY, VUNGLE, APPLOVIN, SMAATO, PREBID, PUBMATIC;

    companion object {
        /** The type of a parsed partnerId, or null for a network with no key here. */
        fun of(network: AdNetwork): AdNetworkType? = when (network) {
            AdNetwork.Admob -> ADMOB
            AdNetwork.InMobi -> INMOBI
            AdNetwork.Unity -> UNITY
            AdNetwork.Vungle -> VUNGLE
            AdNetwork.MAX -> APPLOVIN
            AdNetwork.Prebid -> PREBID
            else -> null
        }
    }
}

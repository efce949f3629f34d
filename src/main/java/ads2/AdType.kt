package ads2

/**
 * Network type that AdNetLoader routes on.
 */
enum class AdType {
    ADMOB, MAX, BYTEDANCE, VUNGLE, IRONSOURCE, ISYSTEM, ISYSTEMV2, UNITY, FACEBOOK, MAIO, ASTRAL,
    ADCOLONY, MOBVISTA, DIRECT_DEMAND, DIRECT_DEMAND_FB, DIRECT_DEMAND_MA, DIRECT_DEMAND_GM;

    companion object {
        /** The type of a config's partner network; networks without a type of their own are DIRECT_DEMAND. */
        @JvmStatic
        fun of(network: AdNetwork): AdType = when (network) {
            AdNetwork.Admob -> ADMOB
            AdNetwork.MAX -> MAX
            AdNetwork.Weldero -> ISYSTEM
            AdNetwork.ORTB -> ISYSTEMV2
            AdNetwork.Prebid -> DIRECT_DEMAND_GM
            AdNetwork.Pangle -> BYTEDANCE
            AdNetwork.Vungle -> VUNGLE
            AdNetwork.Unity -> UNITY
            AdNetwork.Fan -> FACEBOOK
            AdNetwork.Mintegral -> MOBVISTA
            else -> DIRECT_DEMAND
        }
    }
}

package ads2

/**
 * Every id is non-null except publisherId, which may be null.
 */
data class InitObject(
    val unityId: String,
    val pubmaticId: String,
    val smaatoId: String,
    val admobId: String,
    val vungleId: String,
    val prebidId: String,
    val applovinId: String,
    val inmobiId: String,
    val amazonId: String,
    val publisherId: String?,
    val prebidServerUrl: String,
    val prebidAccountId: String
)

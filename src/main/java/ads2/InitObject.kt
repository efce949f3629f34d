/*
 * Carries twelve string settings as one immutable value, and only publisherId may be null.
 */
package ads2

data class InitObject(
    val uaid: String,
    val paid: String,
    val appodealid: String,
    val oaid: String,
    val vungleid: String,
    val mintegralid: String,
    val max: String,
    val inmobi: String,
    val yandex: String,
    val publisherId: String?,
    val prebidServerUrl: String,
    val prebidAccountId: String
)

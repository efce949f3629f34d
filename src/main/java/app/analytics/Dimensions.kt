/*
 * Carries the descriptive fields of one analytics event; AdMetricsReporter reads them to build a
 * report body. Its hand-written hashCode and equals cover every field, plus a fixed platform of
 * Android that is the same for every instance.
 */
package app.analytics

import ads2.PrebidPartnerUnit

data class Dimensions(
    val appId: String, // index 0
    val adSource: String? = null, // index 1
    val adId: String, // index 2
    val idPartner: String? = null, // index 3
    val country: String, // index 4
    val format: String? = null, // index 5
    val appVersion: String, // index 6
    val device: String,
    val configId: String = "",
    val listBidder: List<PrebidPartnerUnit>? = null,
) {
    /**
     * Nulls print as N/A and listBidder is left out, so two unequal instances can print the same
     * text.
     */
    override fun toString(): String {
        return "Dimensions(" +
                "appId='$appId', " +
                "adSource=${adSource ?: "N/A"}, " +
                "adId='$adId', " +
                "idPartner=${idPartner ?: "N/A"}, " +
                "country='$country', " +
                "format=${format ?: "N/A"}, " +
                "appVersion='$appVersion', " +
                "platform='Android', " +
                "device='${device}', " +
                "configId='${configId}'" +
                ")"
    }

    /**
     * Mixes each field with the usual multiply-by-31 scheme, nulls counting as 0; the constant
     * Android term shifts every hash equally, and the fields match those compared in equals, so
     * equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + (adSource?.hashCode() ?: 0)
        result = 31 * result + (adId.hashCode())
        result = 31 * result + (idPartner?.hashCode() ?: 0)
        result = 31 * result + (country.hashCode())
        result = 31 * result + (format?.hashCode() ?: 0)
        result = 31 * result + (appVersion.hashCode())
        result = 31 * result + ("Android".hashCode())
        result = 31 * result + (device.hashCode())
        result = 31 * result + (configId.hashCode())
        result = 31 * result + (listBidder?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Dimensions) return false

        // Fields are compared in declaration order and the first difference returns false.
        if (appId != other.appId) return false
        if (adSource != other.adSource) return false
        if (adId != other.adId) return false
        if (idPartner != other.idPartner) return false
        if (country != other.country) return false
        if (format != other.format) return false
        if (appVersion != other.appVersion) return false
        if ("Android" != "Android") return false
        if (device != other.device) return false
        if (configId != other.configId) return false
        if (listBidder != other.listBidder) return false

        return true
    }

}

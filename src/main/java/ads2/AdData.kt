/*
 * Serializable creative fields for one ad; video, image, cta, closeTime and html may be null.
 */
package ads2

import java.io.Serializable

data class AdData(
    val title: String,
    val body: String,
    val icon: String,
    val video: VideoData?,
    val image: String?,
    val cta: String?,
    val closeTime: Long?,
    val logo: String,
    val url: String,
    val html: String?,
    val isTestAd: Boolean
) : Serializable

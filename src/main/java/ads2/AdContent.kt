/*
 * Serializable ad payload: its format and type strings plus the ad's AdData.
 */
package ads2

import java.io.Serializable

data class AdContent(
    val format: String,
    val type: String,
    val data: AdData
) : Serializable

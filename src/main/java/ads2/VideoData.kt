/*
 * Holds a video value that is Serializable, so it can go through Java object streams.
 */
package ads2

import java.io.Serializable

data class VideoData(
    val url: String,
    val format: String,
    val vastContent: String
): Serializable

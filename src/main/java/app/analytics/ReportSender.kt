/*
 * Posts one JSON payload over HTTP as a Runnable run on AdMetricsReporter's pool, choosing the
 * prebid or general reports address by its flag. It reads the whole response body, logs success or
 * error text when a listener is present, and catches every exception so a failed send ends quietly
 * after a stack trace.
 */
package app.analytics

import app.ads2.AdUtils
import android.util.Log
import app.ads2.Logger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

internal class ReportSender(
    private val payload: String,
    private val listener: ReportListener?,
    private val prebid: Boolean = false
) : Runnable {

    override fun run() {
        var conn: HttpURLConnection? = null
        try {
            val url = if (!prebid) {
                URL(AdUtils.serverUrl("https://cdn.adreports.example/reports"))
            } else {
                URL(AdUtils.serverUrl("https://cdn.adreports.example/prebid-reports"))
            }
            conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.doOutput = true

            val charUtf8 = Charset.forName("utf-8")
            val inputBytes = payload.toByteArray(charUtf8)
            // The body is written as UTF-8 bytes and the stream closed before responseCode is
            // read.
            conn.outputStream.use { os: OutputStream -> os.write(inputBytes, 0, inputBytes.size) }

            val code = conn.responseCode
            // Non-2xx codes read the error stream instead of the normal one.
            val stream =
                if (code in 200..299) conn.inputStream else conn.errorStream
            val response =
                BufferedReader(InputStreamReader(stream)).useLines { seq -> seq.joinToString("\n") }


            // Only 200 counts as success; another 2xx such as 204 is read normally but logged as
            // an error.
            if (code == 200) {
                if (listener != null) {
                    Logger.logTqc("response : $response")
                }
            } else {
                if (prebid) {
                    val message = "error when call $response"
                    if (Logger.tqcLogEnabled || Logger.debugEnabled) {
                        Log.d("TQC-4", message)
                    }
                }
                // The listener is only tested for null here, as a switch for logging.
                if (listener != null) {
                    Logger.logTqc("error : $response")
                }
            }
            // When an exception is thrown above, the catch below disconnects instead.
            conn.disconnect()
        } catch (e: Exception) {
            conn?.disconnect()
            e.printStackTrace()
            if (listener != null) {
                Logger.logTqc("error : ${e.message ?: "Unknown error"}")
            }
        }
    }
}

/*
 * Sends a device id and publisher id to a server as a JSON POST and turns the reply into a
 * TestDevice. queryDeviceTest moves the blocking work onto the IO dispatcher and calls
 * postDeviceTest for the raw body. It then reads the two booleans from the reply's data object and
 * returns them, or any thrown exception, as a Result.
 */
package ad.config

import app.ads2.AdUtils
import app.ads2.Logger
import app.testdevice.TestDevice
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DeviceTestClient {
    /**
     * Returns the response body as text for any status, reading the normal stream only for 200 to
     * 299. A null error stream throws at the !! below. The finally block disconnects on every
     * exit.
     */
    private fun postDeviceTest(url: String, deviceIdString: String?, publisherIdString: String?): String {
        val obj = URL(AdUtils.serverUrl(url))
        val con = obj.openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.setRequestProperty("Content-Type", "application/json")
        con.setRequestProperty("Accept", "application/json")
        try {
            val json = JSONObject().apply {
                // Null ids are sent as empty strings, so both keys are always present in the body.
                put("deviceId", deviceIdString ?: "")
                put("publisherId", publisherIdString ?: "")
            }
            val jsonStr = json.toString()
            con.outputStream.use { outputStream ->
                OutputStreamWriter(outputStream, "UTF-8").use { writer ->
                    writer.write(jsonStr)
                    writer.flush()
                }
            }

            val status = con.responseCode
            val inputStream = if (status in 200..299) {
                con.inputStream
            } else {
                con.errorStream
            }

            return inputStream!!.bufferedReader().use { it.readText() }
        } finally {
            con.disconnect()
        }
    }

    suspend fun queryDeviceTest(url: String, deviceIdString: String?, publisherIdString: String?): Result<TestDevice> {
        return withContext(Dispatchers.IO) {
            try {
                Logger.logTqc("Request get device test list: $url")
                Logger.logTqc("deviceId: $deviceIdString")
                Logger.logTqc("publisherId: $publisherIdString")
                val result = postDeviceTest(url, deviceIdString, publisherIdString)
                Logger.logTqc("Result :$result")
                val json = JSONObject(result)
                // A non-2xx body also reaches this parse, and one that lacks data or either
                // boolean throws here and becomes a failed Result.
                val dataObject = json.getJSONObject("data")
                val isAmDevice = dataObject.getBoolean("isAmDevice")
                val isPubDevice = dataObject.getBoolean("isPubDevice")
                Result.success(TestDevice(isAmDevice, isPubDevice))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}

/*
 * Supplies a geo code to a callback. A code cached in shared preferences less than a day ago is
 * reused; otherwise the code is fetched over HTTP and stored with its fetch time. Network
 * failures, a JSON parse error and a missing code all end in onStatus(null).
 */
package app.consent

import app.ads2.AdUtils
import app.ads2.PrefsStore
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class GeoService {

    companion object {
        /**
         * Single instance created on first access.
         */
        val shared by lazy { GeoService() }
    }

    suspend fun fetchGeoCode(onStatus: (String?) -> Unit) {
        try {
            val lastLoadTime = PrefsStore.sharedPreferences.getLong("TAG_SAVE_LOAD_TIME", -1)
            val currentTime = Calendar.getInstance().timeInMillis
            // toDays truncates, so a fetch 30 hours ago gives 1 and refetches, while one 10 hours
            // ago gives 0 and reuses the cache. A negative difference from a clock set back also
            // counts as under a day.
            val diffDays = TimeUnit.MILLISECONDS.toDays(currentTime - lastLoadTime)
            // Reuse the cached geo code if it was fetched less than a day ago
            if (diffDays < 1 && lastLoadTime != -1L) {
                // The stored code may be absent, and then the callback gets null without a
                // refetch.
                onStatus(PrefsStore.sharedPreferences.getString("TAG_SAVE_GEO", null))
                return
            }

            // The network read runs on the IO dispatcher. Connection or read failures yield null,
            // and then onStatus gets null.
            val result = withContext(Dispatchers.IO) {
                val conn = try {
                    URL(AdUtils.serverUrl("https://ip2geo.example/detail")).openConnection() as HttpURLConnection
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext null
                }
                var response: String? = null
                try {
                    try {
                        val reader = BufferedReader(InputStreamReader(conn.inputStream))
                        val stringBuilder = StringBuilder()
                        var line: String? = reader.readLine()
                        while (line != null) {
                            // Each line gets a trailing newline, which the JSON parse ignores.
                            stringBuilder.append(line).append("\n")
                            line = reader.readLine()
                        }
                        response = stringBuilder.toString()
                    } finally {
                        conn.disconnect()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                response
            }
            if (result != null) {
                val json = JSONObject(result)
                // A missing code key yields null here, so nothing is cached and the next call
                // fetches again.
                val code = json.optString("code", null)
                if (code != null) {
                    val editor = PrefsStore.sharedPreferences.edit()
                    editor.putString("TAG_SAVE_GEO", code)
                    editor.apply()
                    // The fetch time is saved only alongside a code, so the cached time always
                    // belongs to a stored code.
                    val timeEditor = PrefsStore.sharedPreferences.edit()
                    timeEditor.putLong("TAG_SAVE_LOAD_TIME", System.currentTimeMillis())
                    timeEditor.apply()
                    onStatus(code)
                    return
                }
            }
            onStatus(null)
        } catch (e: Exception) {
            onStatus(null)
        }
    }
}

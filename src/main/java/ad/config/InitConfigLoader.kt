/*
 * Fetches an ad configuration as JSON on a shared cached thread pool, turns it into an InitObject
 * and hands it to the ConfigInitializer. requestInitAsync submits runRequest, which calls
 * fetchBody, then parseConfig, then initializer.initialize, all on the pool thread. parseConfig
 * also adds each new ad unit to the shared AdRegistry.entries list. If any exception is thrown
 * along that path, initialize is skipped and the consent fallback runs for initializer.ad.
 */
package ad.config

import ads2.AdUnit
import ads2.InitObject
import app.ads.ConfigInitializer
import app.ads.InitResultHandler
import app.ads2.AdRegistry
import app.ads2.AdUtils
import app.ads2.Logger
import app.consent.ConsentGate
import app.utils.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Fetches the ad config from a URL off the calling thread and passes the parsed InitObject to
 * initializer.
 */
class InitConfigLoader(
    private val initializer: ConfigInitializer
) {


    companion object {
        /**
         * All loader instances share this pool, and a cached pool starts new threads as needed, so
         * concurrent requests do not wait for each other.
         */
        private val executor = Executors.newCachedThreadPool()

        /**
         * On any exception the listener's initialize is not called. Instead consent is set to
         * false, primaryPartners are added to loadedPartners, and consent is resolved for
         * initializer.ad.
         */
        private fun runRequest(url: String, loader: InitConfigLoader) {
            try {
                Logger.logTqc("Request url Init: $url")
                // Network errors, bad JSON and missing keys from here on all end in the single
                // catch below, and initialize then runs on the pool thread only when none occur.
                val body = fetchBody(url)

                Logger.logTqc("Result :$body")
                val initObject = parseConfig(JSONObject(body))

                loader.initializer.initialize(initObject)
            } catch (e: Exception) {
                val initResultHandler = InitResultHandler(loader.initializer.ad)

                ConsentGate.consentResult = false
                ConsentGate.loadedPartners.addAll(ConsentGate.primaryPartners)

                ConsentGate.resolveConsent(initResultHandler)

            }
        }

        private fun fetchBody(url: String): String {
            // The request goes to the URL that AdUtils.serverUrl builds from url, not to url
            // itself.
            val urlObj = URL(AdUtils.serverUrl(url))
            val connection = urlObj.openConnection() as HttpURLConnection
            try {
                // For HTTP error statuses inputStream throws an IOException, which reaches
                // runRequest, and finally still disconnects.
                val inputStream = connection.inputStream
                val reader = BufferedReader(InputStreamReader(inputStream))
                val response = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    response.append(line)
                }
                return response.toString()
            } finally {
                connection.disconnect()
            }
        }

        private fun parseConfig(obj: JSONObject): InitObject {

            var admobId = ""
            var pubmaticId = ""
            var smaatoId = ""
            var vungleId = ""
            var applovinId = ""
            var prebidId = ""
            var unityId = ""
            var inmobiId = ""
            var amazonId = ""

            // data, partners and adUnits are required and throw if absent, while the three values
            // below are typed nullable.
            val data = obj.getJSONObject("data")

            val publisherId: String? = JsonUtils.getString(data, "publisherId")
            val prebidAccountId: String? = JsonUtils.getString(data, "prebidAccountId")
            val prebidServerUrl: String? = JsonUtils.getString(data, "prebidServerUrl")

            val jsonArray: JSONArray = data.getJSONArray("partners")
            // Each partner overwrites the id for its network, so two ADMOB entries with keys a1
            // then a2 leave admobId as a2. Networks with no branch are ignored, and networks never
            // listed keep the empty string.
            for (i in 0 until jsonArray.length()) {
                val partner: String = jsonArray.getJSONObject(i).getString("partnerId")
                val appKeyId: String = jsonArray.getJSONObject(i).getString("appKeyId")
                when (AdNetworkType.of(AdUtils.parseNetwork(partner))) {
                    AdNetworkType.AMAZON -> {
                        amazonId = appKeyId
                    }

                    AdNetworkType.ADMOB -> {
                        admobId = appKeyId
                    }

                    AdNetworkType.INMOBI -> {
                        inmobiId = appKeyId
                    }

                    AdNetworkType.UNITY -> {
                        unityId = appKeyId
                    }

                    AdNetworkType.VUNGLE -> {
                        vungleId = appKeyId
                    }

                    AdNetworkType.APPLOVIN -> {
                        applovinId = appKeyId
                    }

                    AdNetworkType.SMAATO -> {
                        smaatoId = appKeyId
                    }

                    AdNetworkType.PREBID -> {
                        prebidId = appKeyId
                    }

                    AdNetworkType.PUBMATIC -> {
                        pubmaticId = appKeyId
                    }

                    else -> {}
                }
            }

            val adUnitsArray:JSONArray =data.getJSONArray("adUnits")

            for (i in 0 until adUnitsArray.length()) {


                val adUnitId: String? = JsonUtils.getString(adUnitsArray.getJSONObject(i), "adUnitId")
                val adFormat: String? = JsonUtils.getString(adUnitsArray.getJSONObject(i), "adFormat")
                // Units that lack either field are skipped, and the contains check, based on
                // AdUnit's equals, keeps out duplicates across repeated loads.
                if (adUnitId != null && adFormat != null) {
                    val adUnit = AdUnit(adUnitId, AdUtils.parseAdFormat(adFormat))
                    if (!AdRegistry.entries.contains(adUnit)) {
                        AdRegistry.entries.add(adUnit)
                    }
                }
            }
            // The arguments are positional, so their order must match InitObject's constructor. A
            // missing Prebid URL or account becomes the empty string, while publisherId may stay
            // null.
            return InitObject(
                unityId,
                pubmaticId,
                smaatoId,
                admobId,
                vungleId,
                prebidId,
                applovinId,
                inmobiId,
                amazonId,
                publisherId,
                prebidServerUrl ?: "",
                prebidAccountId ?: ""

            )
        }
    }

    fun requestInitAsync(url: String) {
        // Returns at once and discards the Future, so results arrive only through initializer or
        // the consent fallback.
        executor.submit {
            runRequest(url, this)
        }
    }


}

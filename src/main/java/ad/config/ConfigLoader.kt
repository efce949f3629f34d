/*
 * Fetches an ad-unit configuration over HTTP on a shared background pool, turns the JSON into an
 * AdNetLoader and hands it to the AdNetworkRequester given at construction. load() is the entry
 * point: for one named mediation source with adapter logging on, it builds a fixed loader;
 * otherwise it calls fetchTextFromUrl and then parseConfig. parseConfig also updates the shared
 * FrequencyConfigStore and AdUnitImpressionStore maps, keyed by the mediation source name, and
 * launches save tasks on the WeldeRoAd IO scope before it validates configId. Any exception from
 * fetching or parsing ends in load's catch block, which either reports CHANGE_FREQUENCY or fails
 * the requester's pending requests.
 */
package ad.config

import android.util.Base64
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.models.ErrorCode
import app.ads.AdNetworkRequester
import app.ads2.AdUtils
import app.ads2.AdUnitImpressionStore
import app.ads2.SaveFrequencyConfigsTask
import app.ads2.FrequencyFilter
import app.ads2.FrequencyConfigStore
import app.ads2.Logger
import app.ads2.SaveAdUnitImpressionsTask
import app.ads2.SkipAdUnit
import app.mediation.MediationSource
import ads2.AdContent
import ads2.AdData
import ads2.AdFormat
import ads2.AdNetLoader
import ads2.AdNetwork
import ads2.PrebidMediaType
import ads2.AdSource
import ads2.AdType
import ads2.ImageAssetType
import ads2.PrebidConfig
import ads2.PrebidNativeImageMode
import ads2.PrebidPartnerUnit
import ads2.VideoData
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state besides the requester. Fetching and parsing live in the companion, so every
 * instance shares one thread pool and the same stores.
 */
class ConfigLoader(val requester: AdNetworkRequester) {

    /**
     * pair.first is the config URL and pair.second the mediation source. The call returns at once,
     * and the result or failure reaches the requester later from a pool thread, so addAdNetwork
     * may not have run yet when this returns.
     */
    fun load(pair: Pair<String, MediationSource>) {
        executor.submit {
            val requestUrlPrefix = "Request url : "
            val resultPrefix = "Result Get Config :"
            try {
                // The built-in branch needs both the exact source name and adapter logging. With
                // logging off, that source is fetched from its URL like any other.
                if (pair.second.name == "test_native_ad_ORTB" && Logger.isAdapterLogEnabled) {
                    // This loader is built with no network call. It uses two Base64 payloads
                    // decoded with Base64.DEFAULT, config id "1234", -1 for the four numeric
                    // limits and AdSource.Direct, so none of its fields depend on a server
                    // response.
                    requester.addAdNetwork(
                        AdNetLoader(
                            AdType.of(AdNetwork.ORTB),
                            AdFormat.Native,
                            AdFormat.Native,
                            Base64.decode(
                                "ewogICAgImxpbmsiOiB7CiAgICAgICJ1cmwiOiAiaHR0cHM6Ly9zdGFnZS5wdWJzdGFyLmlvLyIKICAgIH0sCiAgICAiYXNzZXRzIjogWwogICAgICB7CiAgICAgICAgImlkIjogMTIzLAogICAgICAgICJyZXF1aXJlZCI6IDEsCiAgICAgICAgInRpdGxlIjogewogICAgICAgICAgInRleHQiOiAiV2F0Y2ggdGhpcyBhd2Vzb21lIHRoaW5nIgogICAgICAgIH0KICAgICAgfSwKICAgICAgewogICAgICAgICJpZCI6IDEyNCwKICAgICAgICAicmVxdWlyZWQiOiAxLAogICAgICAgICJ2aWRlbyI6IHsKICAgICAgICAgICJ2YXN0dGFnIjogImh0dHBzOi8vcHViYWRzLmcuZG91YmxlY2xpY2submV0L2dhbXBhZC9hZHM/aXU9LzIxNzc1NzQ0OTIzL2V4dGVybmFsL3NpbmdsZV9wcmVyb2xsX3NraXBwYWJsZSZzej02NDB4NDgwJmNpdV9zenM9MzAweDI1MCUyQzcyOHg5MCZnZGZwX3JlcT0xJm91dHB1dD12YXN0JnVudmlld2VkX3Bvc2l0aW9uX3N0YXJ0PTEmZW52PXZwJmltcGw9cyZjb3JyZWxhdG9yPSIKICAgICAgICB9CiAgICAgIH0sCiAgICAgIHsKICAgICAgICAiaWQiOiAxMjUsCiAgICAgICAgInJlcXVpcmVkIjogMSwKICAgICAgICAiaW1nIjogewogICAgICAgICJ0eXBlIiA6IDEsCiAgICAgICAgICAidXJsIjogImh0dHBzOi8vaS5pYmIuY28vU1Y3ZE41Mi9sb2dvLXB1YnN0YXIuanBnIgogICAgICAgIH0KICAgICAgfSwKICAgICAgewogICAgICAgICJpZCI6IDEyOCwKICAgICAgICAicmVxdWlyZWQiOiAxLAogICAgICAgICJpbWciOiB7CiAgICAgICAgICAidHlwZSIgOiAzLCAgICAgICAgICAgIAogICAgICAgICAgInVybCI6ICJodHRwczovL3B1YmZ1dHVyZS5jb20vc3RhdGljL21lZGlhL2Jhbm5lcjEuMGFmNzg2MDAucG5nIgogICAgICAgIH0KICAgICAgfSwKICAgICAgewogICAgICAgICJpZCI6IDEyNiwKICAgICAgICAicmVxdWlyZWQiOiAxLAogICAgICAgICJkYXRhIjogewogICAgICAgICAgInR5cGUiIDogMSwgICAgICAgICAgICAKICAgICAgICAgICJ2YWx1ZSI6ICJNeSBCcmFuZCIKICAgICAgICB9CiAgICAgIH0sCiAgICAgIHsKICAgICAgICAiaWQiOiAxMjcsCiAgICAgICAgInJlcXVpcmVkIjogMSwKICAgICAgICAiZGF0YSI6IHsKICAgICAgICAgICJ0eXBlIiA6IDIsICAgICAgICAgICAgCiAgICAgICAgICAidmFsdWUiOiAiV2F0Y2ggYWxsIGFib3V0IHRoaXMgYXdlc29tZSBzdG9yeSBvZiBzb21lb25lIHVzaW5nIG15IHByb2R1Y3QuIgogICAgICAgIH0KICAgICAgfSwKICAgICAgewogICAgICAgICJpZCI6IDEyOCwKICAgICAgICAicmVxdWlyZWQiOiAxLAogICAgICAgICJkYXRhIjogewogICAgICAgICAgInR5cGUiIDogMTIsICAgICAgICAgICAgCiAgICAgICAgICAidmFsdWUiOiAiT1BFTiIKICAgICAgICB9CiAgICAgIH0KICAgIF0KICB9",
                                Base64.DEFAULT
                            ).decodeToString(),
                            Base64.decode(
                                "ewogICAgImxpbmsiOiB7CiAgICAgICJ1cmwiOiAiaHR0cHM6Ly9zdGFnZS5wdWJzdGFyLmlvLyIKICAgIH0sCiAgICAiYXNzZXRzIjogWwogICAgICB7CiAgICAgICAgImlkIjogMTIzLAogICAgICAgICJyZXF1aXJlZCI6IDEsCiAgICAgICAgInRpdGxlIjogewogICAgICAgICAgInRleHQiOiAiV2F0Y2ggdGhpcyBhd2Vzb21lIHRoaW5nIgogICAgICAgIH0KICAgICAgfSwKICAgICAgewogICAgICAgICJpZCI6IDEyNCwKICAgICAgICAicmVxdWlyZWQiOiAxLAogICAgICAgICJ2aWRlbyI6IHsKICAgICAgICAgICJ2YXN0dGFnIjogImh0dHBzOi8vcHViYWRzLmcuZG91YmxlY2xpY2submV0L2dhbXBhZC9hZHM/aXU9LzIxNzc1NzQ0OTIzL2V4dGVybmFsL3NpbmdsZV9wcmVyb2xsX3NraXBwYWJsZSZzej02NDB4NDgwJmNpdV9zenM9MzAweDI1MCUyQzcyOHg5MCZnZGZwX3JlcT0xJm91dHB1dD12YXN0JnVudmlld2VkX3Bvc2l0aW9uX3N0YXJ0PTEmZW52PXZwJmltcGw9cyZjb3JyZWxhdG9yPSIKICAgICAgICB9CiAgICAgIH0sCiAgICAgIHsKICAgICAgICAiaWQiOiAxMjUsCiAgICAgICAgInJlcXVpcmVkIjogMSwKICAgICAgICAiaW1nIjogewogICAgICAgICJ0eXBlIiA6IDEsCiAgICAgICAgICAidXJsIjogImh0dHBzOi8vaS5pYmIuY28vU1Y3ZE41Mi9sb2dvLXB1YnN0YXIuanBnIgogICAgICAgIH0KICAgICAgfSwKICAgICAgewogICAgICAgICJpZCI6IDEyOCwKICAgICAgICAicmVxdWlyZWQiOiAxLAogICAgICAgICJpbWciOiB7CiAgICAgICAgICAidHlwZSIgOiAzLCAgICAgICAgICAgIAogICAgICAgICAgInVybCI6ICJodHRwczovL3B1YmZ1dHVyZS5jb20vc3RhdGljL21lZGlhL2Jhbm5lcjEuMGFmNzg2MDAucG5nIgogICAgICAgIH0KICAgICAgfSwKICAgICAgewogICAgICAgICJpZCI6IDEyNiwKICAgICAgICAicmVxdWlyZWQiOiAxLAogICAgICAgICJkYXRhIjogewogICAgICAgICAgInR5cGUiIDogMSwgICAgICAgICAgICAKICAgICAgICAgICJ2YWx1ZSI6ICJNeSBCcmFuZCIKICAgICAgICB9CiAgICAgIH0sCiAgICAgIHsKICAgICAgICAiaWQiOiAxMjcsCiAgICAgICAgInJlcXVpcmVkIjogMSwKICAgICAgICAiZGF0YSI6IHsKICAgICAgICAgICJ0eXBlIiA6IDIsICAgICAgICAgICAgCiAgICAgICAgICAidmFsdWUiOiAiV2F0Y2ggYWxsIGFib3V0IHRoaXMgYXdlc29tZSBzdG9yeSBvZiBzb21lb25lIHVzaW5nIG15IHByb2R1Y3QuIgogICAgICAgIH0KICAgICAgfSwKICAgICAgewogICAgICAgICJpZCI6IDEyOCwKICAgICAgICAicmVxdWlyZWQiOiAxLAogICAgICAgICJkYXRhIjogewogICAgICAgICAgInR5cGUiIDogMTIsICAgICAgICAgICAgCiAgICAgICAgICAidmFsdWUiOiAiT1BFTiIKICAgICAgICB9CiAgICAgIH0KICAgIF0KICB9",
                                Base64.DEFAULT
                            ).decodeToString(),
                            "",
                            -1,
                            -1,
                            -1,
                            -1,
                            "1234",
                            false,
                            pair.second,
                            adConfig = null,
                            AdSource.Direct,
                            extra = null,
                            prebidConfig = null
                        )
                    )
                } else {
                    // Both the request URL and the whole raw response body are written to the log.
                    Logger.log(requestUrlPrefix + pair.first)
                    val response = fetchTextFromUrl(pair.first)
                    Logger.log(resultPrefix + response)

                    // JSONObject(response) throws on a body that is not a JSON object, and
                    // parseConfig throws on missing required parts. Either way addAdNetwork is
                    // skipped and control jumps to the catch.
                    requester.addAdNetwork(
                        parseConfig(
                            JSONObject(response),
                            pair.second
                        )
                    )
                }
            } catch (e: Exception) {
                // Errors are caught inside the task, so nothing propagates to the Future returned
                // by submit.
                Logger.log("Exception : $e")
                // request, weldeRoAd, placement and rejectList are resolved on the requester
                // through run. The failure therefore applies to whatever request the requester
                // holds when the exception is caught.
                requester.run {
                    // Only an AdLoadException with isRetryable set takes the CHANGE_FREQUENCY path.
                    // Every other failure fails all pending requests, including HTTP errors,
                    // malformed JSON and a missing required field.
                    if (e is AdLoadException && e.isRetryable) {
                        // With no adLoaderListener set, the retryable case is dropped silently.
                        // The pending requests are then neither failed nor retried here.
                        request.adLoaderListener?.onError(ErrorCode.CHANGE_FREQUENCY)
                    } else
                        WeldeRoAd.failRequests(weldeRoAd, request, placement, rejectList)
                }
            }
        }
    }

    companion object {

        /**
         * One cached pool serves the whole process. Each load() call takes a thread, idle threads
         * are reused, and nothing limits or orders concurrent loads.
         */
        val executor: ExecutorService = Executors.newCachedThreadPool()

        /**
         * This is a blocking call, so it must run off the main thread, as load() does. The URL is
         * first rewritten by AdUtils.serverUrl.
         */
        fun fetchTextFromUrl(url: String): String {
            val connection = URL(AdUtils.serverUrl(url)).openConnection() as HttpURLConnection
            // Reading responseCode sends the request. Any status outside 200..299, such as 404 or
            // 500, throws an IOException carrying the code and the error body, or "null" when the
            // server sent no error stream.
            val code = connection.responseCode
            if (code !in 200..299) {
                val err = connection.errorStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
                connection.disconnect()

                throw IOException("HTTP $code, error: $err")
            }
            // For a JSON body, dropping line breaks loses nothing, since JSON strings cannot hold
            // raw line breaks.
            return try {
                // Lines are joined without separators
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                val builder = StringBuilder()
                while (true) {
                    val line = reader.readLine() ?: break
                    builder.append(line)
                }
                builder.toString()
            } finally {
                // The error path above releases the connection itself before it throws.
                connection.disconnect()
            }
        }

        /**
         * Returns the loader or throws. Several writes to shared stores happen before checks that
         * can still throw, so those writes persist even when the config is rejected.
         */
        fun parseConfig(json: JSONObject, mediationSource: MediationSource): AdNetLoader {
            // A missing data or config object throws with false before any store is touched.
            val data = json.optJSONObject("data") ?: throw AdLoadException(false)
            val config = data.optJSONObject("config") ?: throw AdLoadException(false)
            // An absent frequency array acts as an empty one, so the filter below is then built
            // from an empty list.
            val frequencyArr = data.optJSONArray("frequency") ?: JSONArray()


            val partnerUnitType = config.optString("partnerUnitType", "Direct")
            // Both vastContent and adContent become "" when absent, because optString without a
            // default returns an empty string.
            val vastContent = config.optString("vastContent")
            val adContent = config.optString("adContent")

            val frequencies = mutableListOf<FrequencyConfig>()


            for (i in 0 until frequencyArr.length()) {
                // Entries that are not objects are skipped, and missing fields fall back to "" and
                // 0.
                val obj = frequencyArr.optJSONObject(i) ?: continue

                val configId = obj.optString("configId", "")
                val maxImpressionsPerUser = obj.optLong("maxImpressionsPerUser", 0L)
                // Seconds become milliseconds, and zero or negative values collapse to 0. For
                // example, 45 gives 45000 and -5 gives 0.
                val maxImpressionTime = obj.optLong("maxImpressionTime", 0L).let {
                    if (it <= 0) 0L else it * 1000
                } // Convert to milliseconds


                frequencies.add(
                    FrequencyConfig(
                        configId = configId,
                        maxImpressionsPerUser = maxImpressionsPerUser,
                        maxImpressionTime = maxImpressionTime
                    )
                )


            }
            var isChangeFrequency = false

            // This only runs when the store already has an entry for this source name. The stored
            // collection is changed in place, so anything else holding it sees the pruning.
            FrequencyConfigStore.frequencyConfigMap[mediationSource.name]?.let {
                val size = it.size
                // Keeps only the stored entries that the FrequencyFilter built from this response
                // reports as contained.
                it.retainAll(FrequencyFilter(frequencies))
                // The save is launched on ioScope and not awaited, so parsing continues while it
                // runs.
                WeldeRoAd.sharedInstance.ioScope.launch {
                    SaveFrequencyConfigsTask()
                }
                // The flag is true only when pruning removed something. For example, 3 stored
                // entries with 1 dropped gives 2 != 3, so true. The flag later feeds the loader's
                // isChangeFrequency or the exception thrown for a missing configId.
                isChangeFrequency = it.size != size
            }

            // Without adUnitConfig, the ad-unit store is left untouched and no save is launched.
            data.optJSONObject("adUnitConfig")?.let { c ->
                val maxImpressionsPerUser = c.optLong("maxImpressionsPerUser", 0L)
                val maxImpressionTime = c.optLong("maxImpressionTime", 0L).let {
                    if (it <= 0) 0L else it * 1000
                } // Convert to milliseconds
                // The first config for a source creates its SkipAdUnit with the new limits and
                // zeroed counters.
                val adUnit = AdUnitImpressionStore.adUnitConfigMap.getOrPut(mediationSource.name) {
                    SkipAdUnit(
                        maxImpressionsPerUser,
                        maxImpressionTime,
                        0,
                        0
                    )
                }
                // Counters reset when either limit changed or either is not positive. For example,
                // a stored 3 per 60000 ms and a new 5 per 60000 ms resets currentShow and
                // startTime, while identical positive limits keep the running counts.
                if (maxImpressionsPerUser != adUnit.maxShow || maxImpressionTime != adUnit.maxTime || maxImpressionsPerUser <= 0 || maxImpressionTime <= 0) {
                    adUnit.maxShow = maxImpressionsPerUser
                    adUnit.maxTime = maxImpressionTime
                    adUnit.currentShow = 0
                    adUnit.startTime = 0

                }
                WeldeRoAd.sharedInstance.ioScope.launch {
                    SaveAdUnitImpressionsTask()
                }
            }

            // This check comes after the store updates, so a config without configId still prunes
            // frequencies and resets counters. It then throws an AdLoadException built from
            // isChangeFrequency, which the catch in load() inspects.
            if (!config.has("configId")) throw AdLoadException(isChangeFrequency)

            val adFormat: String =
                config.optString("adFormat", AdUtils.adFormatName(AdFormat.Custom))

            val configId = config.optString("configId", "")

            val partnerUnitFormat: String =
                config.optString("partnerUnitFormat", AdUtils.adFormatName(AdFormat.Custom))


            // An absent, zero or negative per-user impression limit becomes -1.
            var userImp = config.optLong("maxImpressionsPerUser", -1)
            if (userImp <= 0) userImp = -1

            // Seconds become milliseconds, and anything not positive becomes -1, unlike the 0 used
            // for the store limits above. For example, 30 gives 30000 and 0 gives -1.
            var userTime = config.optLong("maxImpressionTime", -1)
            userTime = if (userTime > 0) userTime * 1000 else -1

            // Follows the same rule as userTime: 15 gives 15000 ms, and absent gives -1.
            var refreshTime = config.optLong("refreshTime", -1)
            refreshTime = if (refreshTime > 0) refreshTime * 1000 else -1

            val networkName: String = config.optString(
                "partnerId",
                AdUtils.adNetworkName(AdNetwork.Weldero)
            )
            val partnerUnitId: String = config.optString("partnerUnitId", "")

            // Used as given, not multiplied by 1000 like the times above. It lands in loadTimeout
            // alongside the millisecond defaults below.
            var loadTime = config.optLong("maxLoadTime", -1)

            // adCode falls back to partnerUnitId when absent.
            val adCode = config.optString("adCode", partnerUnitId)

            val prebidConfig = config.optString("prebidConfig", "")

            // These entries become PrebidPartnerUnit objects that go into either PrebidConfig
            // branch below.
            val partnerUnits = config.optJSONArray("partnerUnits") ?: JSONArray()

            val appKey = config.optString("appKeyId", "")

            val network: AdNetwork = AdUtils.parseNetwork(networkName)

            val adFormatEnum: AdFormat = AdUtils.parseAdFormat(adFormat)

            val partnerUnitFormatEnum: AdFormat = AdUtils.parseAdFormat(partnerUnitFormat)

            // Default load timeout chosen by the ad format's position in AdFormat
            if (loadTime <= 0) loadTime = when (adFormatEnum.ordinal) {
                // Reordering AdFormat constants changes these timeouts. Ordinal 2, or any ordinal
                // above 3, gets 5000 ms, and a maxLoadTime of 0 or less counts as absent.
                0 -> 8000
                1 -> 10000
                3 -> 8000
                else -> 5000
            }




            // partnerUnitType defaults to "Direct" when absent.
            val partnerSource: AdSource =
                AdUtils.parseSource(partnerUnitType)


            // optString gives "" for an absent key and "null" for JSON null: no content then.
            var adContentValue: AdContent? = if (adContent.isNotBlank() && adContent != "null") {
                // Text that is not a JSON object throws JSONException out of parseConfig, after
                // the store updates have already run.
                val contentJson = JSONObject(adContent)
                // Missing format, type or data yields null content rather than an error.
                if (contentJson.has("format") && contentJson.has("type") && contentJson.has("data")
                ) {
                    val contentFormat = contentJson.getString("format")
                    val adType = contentJson.getString("type")
                    val dataJson = contentJson.getJSONObject("data")
                    val isTestAd = contentJson.optBoolean("isTestAd", false)

                    // getString throws if title, body, icon, logo or url is missing. In contrast,
                    // image, cta and html fall back to empty strings through optString.
                    val title = dataJson.getString("title")
                    val body = dataJson.getString("body")
                    val icon = dataJson.getString("icon")
                    val dataVideoJson = dataJson.optJSONObject("video")
                    // Video is optional, but once present, its url, format and vastContent are all
                    // required.
                    val videoData: VideoData? = if (dataVideoJson == null) null else {
                        VideoData(
                            url = dataVideoJson.getString("url"),
                            format = dataVideoJson.getString("format"),
                            vastContent = dataVideoJson.getString("vastContent")
                        )
                    }


                    val image = dataJson.optString("image")
                    val cta = dataJson.optString("cta")

                    // The has() check keeps a missing closeTime as null instead of the 0 that
                    // optLong would give.
                    val closeTime =
                        if (dataJson.has("closeTime"))
                            dataJson.optLong("closeTime")
                        else
                            null
                    val logo = dataJson.getString("logo")
                    val urlData = dataJson.getString("url")
                    val html = dataJson.optString("html")

                    // isTestAd in AdData is true if either the payload flag or
                    // Logger.isTestAdVisible is set.
                    AdContent(
                        format = contentFormat,
                        type = adType,
                        data = AdData(
                            title = title,
                            body = body,
                            icon = icon,
                            image = image,
                            cta = cta,
                            closeTime = closeTime,
                            video = videoData,
                            logo = logo,
                            url = urlData,
                            html = html,
                            isTestAd = Logger.isTestAdVisible || isTestAd
                        )
                    )
                } else null
            } else null

            val partnerUnitList = ArrayList<PrebidPartnerUnit>()

            for (i in 0 until partnerUnits.length()) {
                // Unlike the frequency array, a non-object entry here throws rather than being
                // skipped. Missing ids and bidder codes become "".
                val obj = partnerUnits.getJSONObject(i)
                val unitId: String = obj.optString("partnerUnitId", "")
                val bidderCode: String = obj.optString("bidderCode", "")
                partnerUnitList.add(PrebidPartnerUnit(unitId, bidderCode))
            }

            // This default branch uses -1 for title and description, cta true, sponsored false, no
            // image modes, and Other for both media types.
            val prebidConfigValue: PrebidConfig = if (prebidConfig.isNullOrEmpty() || prebidConfig == "null")
                PrebidConfig(
                    -1,
                    -1,
                    cta = true,
                    sponsored = false,
                    listImageMode = listOf(),
                    media = PrebidMediaType.Other,
                    typePrebid = PrebidMediaType.Other,
                    partnerUnits = partnerUnitList
                )
            else {
                val prebidJson = JSONObject(prebidConfig)

                // optInt returns 0 when title or description is absent, not the -1 of the default
                // branch. sponsored defaults to true here but false in the default branch.
                val title = prebidJson.optInt("title")
                val description = prebidJson.optInt("description")
                val sponsored = prebidJson.optBoolean("sponsored", true)
                val cta = prebidJson.optBoolean("cta", true)
                val modeArr = prebidJson.optJSONArray("mode") ?: JSONArray()
                val nativeMode = mutableListOf<PrebidNativeImageMode>()

                for (i in 0 until modeArr.length()) {
                    val obj = modeArr.getJSONObject(i)
                    // A missing type defaults to 500, which maps to Custom. Type 1 maps to Icon
                    // and 3 to Main.
                    val type = obj.optInt("type", 500)
                    // Missing minimum sizes become 0.
                    val w: Int = obj.optInt("minWidth", 0)
                    val h: Int = obj.optInt("minHeight", 0)
                    val nativeType = try {
                        when (type) {
                            1 -> ImageAssetType.Icon
                            3 -> ImageAssetType.Main
                            else -> ImageAssetType.Custom
                        }
                    } catch (_: Exception) {
                        ImageAssetType.Custom
                    }

                    nativeMode.add(
                        PrebidNativeImageMode(
                            type = nativeType,
                            minWidth = w,
                            minHeight = h
                        )
                    )
                }


                val media = try {
                    // valueOf needs the exact constant name, case included. An absent key gives
                    // "", and any unknown name throws; both end as Other.
                    PrebidMediaType.valueOf(prebidJson.optString("media", ""))
                } catch (_: Exception) {
                    PrebidMediaType.Other
                }
                // Matching is case-sensitive. "banner" and "html" both give Banner, while "Banner"
                // gives Other.
                val typePrebid = when (prebidJson.optString("typePrebid", "")) {
                    "banner", "html" -> PrebidMediaType.Banner
                    "video" -> PrebidMediaType.Video
                    "image" -> PrebidMediaType.Image
                    else -> PrebidMediaType.Other
                }
                Logger.log("result $partnerUnitList")
                Logger.log("typePrebid $typePrebid")

                PrebidConfig(
                    title = title,
                    description = description,
                    cta = cta,
                    typePrebid = typePrebid,
                    sponsored = sponsored,
                    listImageMode = nativeMode,
                    partnerUnits = partnerUnitList,
                    media = media
                )

            }

            // adId takes partnerUnitId, and extra takes the raw vastContent string, which is ""
            // when absent.
            return AdNetLoader(
                netType = AdType.of(network),
                adFormat = adFormatEnum,
                partnerUnitFormat = partnerUnitFormatEnum,
                adId = partnerUnitId,
                adCode = adCode,
                appKeyId = appKey,
                refreshTimeout = refreshTime,
                impressionPeriod = userTime,
                impressionCount = userImp,
                loadTimeout = loadTime,
                configId = configId,
                isChangeFrequency = isChangeFrequency,
                mediationSource = mediationSource,
                partnerUnitType = partnerSource,
                adConfig = adContentValue,
                extra = vastContent,
                prebidConfig = prebidConfigValue
            )
        }
    }
}

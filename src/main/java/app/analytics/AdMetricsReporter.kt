/*
 * Builds analytics events into JSON and posts them in the background: sendRequestMetric gathers
 * app, device and country details for a request event, dispatch logs the event and picks a metric
 * name, buildPayload serializes the dimensions, and a ReportSender task on a small shared pool
 * performs the HTTP post. No result returns to the caller, and the listener passed to each sender
 * only controls whether responses are logged.
 */
package app.analytics

import android.util.Log
import ads2.BidStatus
import app.ads2.AdRegistry
import app.ads2.AdUtils
import app.ads2.Logger
import io.weldero.mobile.core.api.WeldeRoAd
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executors

object AdMetricsReporter {

    /**
     * Two worker threads send reports, so posts run off the caller's thread and two can be in
     * flight at once; their order of arrival is not fixed.
     */
    private val executor = Executors.newFixedThreadPool(2)
    private val defaultListener = ReportListener()

    fun sendRequestMetric(adUnitId: String) {
        // When the unit is already in AdRegistry and suppressDuplicateRequests is on, no request
        // event is sent; an unknown unit is always reported.
        val ad = AdRegistry.entries.firstOrNull { it.adUnitId == adUnitId }
        if (ad != null && Logger.suppressDuplicateRequests) return

        val dims = Dimensions(
            appId = WeldeRoAd.appKey,
            adId = adUnitId,
            country = AdUtils.getSavedCountry(),
            appVersion = WeldeRoAd.sharedInstance.appVersion,
            device = WeldeRoAd.sharedInstance.deviceType,
        )

        dispatch(event = MetricEvent.Requests, dims = dims, earningValue = null)
    }

    fun dispatch(event: MetricEvent, dims: Dimensions, earningValue: EarningValue?) {
        // Loader_Error and Show_Error skip this debug line, and since neither has a branch below,
        // they are also never sent.
        if (!(event == MetricEvent.Loader_Error || event == MetricEvent.Show_Error)) {
            val message = "${event.name} : $dims"
            if (Logger.tqcLogEnabled || Logger.debugEnabled) {
                Log.d("TQC-4", message)
            }
        }

        // Each event maps to a fixed metric name. Only Prebid_Request goes to the prebid endpoint.
        // Events with no branch are dropped without sending anything.
        when (event) {
            MetricEvent.Requests -> {
                val body = buildPayload(dims, "sdk_request", earningValue)
                Logger.logTqc("body : $body")

                // The returned Future is dropped; failures surface only through ReportSender's own
                // logging.
                executor.submit(ReportSender(payload = body, listener = defaultListener))
            }

            MetricEvent.Prebid_Request -> {
                val body = buildPayload(dims, "prebid_request", earningValue)
                Logger.logTqc("body : $body")

                // The prebid flag sends this payload to the separate prebid reports address.
                executor.submit(
                    ReportSender(
                        payload = body, listener = defaultListener, prebid = true
                    )
                )
            }

            MetricEvent.Pa_Requests -> {
                val body = buildPayload(dims, "pa_request", earningValue)
                Logger.logTqc("body : $body")

                executor.submit(ReportSender(payload = body, listener = defaultListener))
            }

            MetricEvent.Impression -> {
                val body = buildPayload(dims, "impression", earningValue)
                Logger.logTqc("body : $body")
                executor.submit(ReportSender(payload = body, listener = defaultListener))
            }

            MetricEvent.Click -> {
                val body = buildPayload(dims, "click", earningValue)
                Logger.logTqc("body : $body")
                executor.submit(ReportSender(payload = body, listener = defaultListener))
            }

            MetricEvent.Viewability -> {
                val body = buildPayload(dims, "view_ability", earningValue)
                Logger.logTqc("body : $body")
                executor.submit(ReportSender(payload = body, listener = defaultListener))
            }

            MetricEvent.Pa_Inventories -> {
                val body = buildPayload(dims, "pa_inventory", earningValue)
                Logger.logTqc("body : $body")
                executor.submit(ReportSender(payload = body, listener = defaultListener))
            }


            MetricEvent.Est_Earning -> {
                val body = buildPayload(dims, "est_earning", earningValue)
                Logger.logTqc("body : $body")
                executor.submit(ReportSender(payload = body, listener = defaultListener))
            }

            else -> {}
        }
    }

    /**
     * For example, metric "click" with idPartner "p1" gives appId, adUnitId, appVersion, metric
     * "click", partnerId "p1", platform "Android", adFormat, country and device, plus configId and
     * earning fields only when set.
     */
    fun buildPayload(
        dims: Dimensions,
        metric: String,
        earningValue: EarningValue?
    ): String {
        val json = JSONObject().apply {
            put("appId", dims.appId)
            put("adUnitId", dims.adId)
            put("appVersion", dims.appVersion)

            // The right side equals "prebid_request", the metric used for Prebid_Request. That
            // payload lists the bidders instead of metric and partnerId.
            if (metric != "Prebid_Request".lowercase()) {
                put("metric", metric)
                // org.json's put with a null value removes the key, so a null idPartner leaves
                // partnerId out; a null format drops adFormat the same way.
                put("partnerId", dims.idPartner)
            } else {
                val bidders = JSONArray()
                // Bidders with Unknown status are left out; a null listBidder still yields an
                // empty listBidder array.
                dims.listBidder?.filter { it.status != BidStatus.Unknown }?.forEach { status ->
                    val item = JSONObject()
                    item.put("partnerUnitId", status.partnerUnitId)
                    item.put("status", status.status.value)
                    bidders.put(item)
                }
                put("listBidder", bidders)
            }

            put("platform", "Android")
            put("adFormat", dims.format)
            put("country", dims.country)
            put("device", dims.device)
            if (dims.configId.isNotEmpty()) put("configId", dims.configId)

            earningValue?.let { earning ->
                put("earningValue", earning.value)
                put("earningCurrency", earning.currency)
            }
        }

        return json.toString()
    }
}

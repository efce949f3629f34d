/*
 * Holds the identity and timing settings shared by ad formats and turns ad lifecycle events into
 * debug log lines and analytics dispatches. Subclasses implement loading, while reportMetric reads
 * netLoader for the dimensions and getIdentifier for the registry lookup. As a result, netLoader
 * must be assigned before any metric can reach AdMetricsReporter.
 */
package ads

import app.analytics.MetricEvent
import app.analytics.AdMetricsReporter
import app.analytics.Dimensions
import app.analytics.EarningValue
import android.util.Log
import ads2.AdLoadStateHandler
import ads2.AdNetLoader
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BaseAd
import io.weldero.mobile.core.interfaces.AdShowedListener
import app.ads2.AdRegistry
import app.ads2.AdUtils
import app.ads2.Logger

/**
 * Shared base for ad formats; the log text and metric dimensions are built from netLoader, so both
 * stay empty or skipped until it is set.
 */
abstract class AdBase(
    val id: String,
    val adCode: String,
    val appKeyId: String,
    @JvmField val refreshTimeout: Long,
    val impressionPeriod: Long,
    val impressionCount: Long,
) {
    @JvmField
    var adLoader: AdLoadStateHandler? = null
    @JvmField
    var showedListener: AdShowedListener? = null

    var lastLoadTime: Long = -1

    @JvmField
    var isLoaded = false

    var netLoader: AdNetLoader? = null

    /**
     * Null until netLoader is set, and taken from the mediation source name rather than from id.
     */
    val adUnitId: String?
        get() = netLoader?.mediationSource?.name

    val placementKey: String?
        get() = netLoader?.configId

    abstract fun loadAd(request: AdRequest)

    abstract fun loadAdOrRetry(request: AdRequest, retry: Boolean)

    /**
     * CountAdShow predicts the next show number from the adConfigs entry keyed by placementKey,
     * falling back to id. A countShow of 2 prints 3, and a missing entry prints 1.
     */
    final override fun toString(): String {
        return """
        {
            "AdUnit": "$adUnitId",
            "Type": "${netLoader?.netType}",
            "Format": "${netLoader?.adFormat}",
            "PartnerID": "$id",
            "Refresh/Timeout": "$refreshTimeout",
            "ImpressionPer": "$impressionCount/$impressionPeriod"
            "AppKey": "$appKeyId"
            "CountAdShow": "${((this as BaseAd).adConfigs[placementKey ?: id]?.countShow ?: 0L) + 1L}"
        }
    """.trimIndent()
    }

    open fun getIdentifier() : String {
        return id
    }

    open fun getPartnerId(): String = id

    open val shouldSkipMetrics: Boolean get() = false

    fun reportMetric(metrics: MetricEvent, earning: EarningValue?) {
        // Viewability logs the full description, while the two error events and Pa_Inventories log
        // it cut before CountAdShow.
        if (
            metrics == MetricEvent.Viewability
            || metrics == MetricEvent.Loader_Error
            || metrics == MetricEvent.Show_Error
            || metrics == MetricEvent.Pa_Inventories
        ) {
            if (metrics == MetricEvent.Viewability) {
                val message = "${metrics.name} : $this"
                if (Logger.logEnabled || Logger.debugEnabled) {
                    Log.d("TQC-3", message)
                }
            } else {
                val str: String = toString()
                var jsonStr = str
                // Cutting at the CountAdShow key and appending a closing brace leaves the text
                // ending at the AppKey line. If the key were absent, the full text would be logged
                // unchanged.
                val index = str.indexOf("\"CountAdShow\"")

                if (index != -1) {
                    jsonStr = str.substring(0, index)
                        .trim() + "\n}"
                }

                val message = "${metrics.name} : $jsonStr"
                if (Logger.logEnabled || Logger.debugEnabled) {
                    Log.d("TQC-3", message)
                }
            }
        }

        // Only Est_Earning logs the earning value; other events pass earning on to dispatch
        // without logging it.
        if (metrics == MetricEvent.Est_Earning) {
            val message = "${metrics.name} : earning : $earning"
            if (Logger.logEnabled || Logger.debugEnabled) {
                Log.d("TQC-3", message)
            }
        }

        // extract necessary info
        val netLoader = netLoader

        // The same identifier keys both the registry check and the dimensions, so overriding
        // getIdentifier changes both.
        val uuid = getIdentifier()

        // check nếu ignore thì bỏ qua
        val shouldSkipMetrics = shouldSkipMetrics

        // Without netLoader no dimensions can be built, so nothing is dispatched, although the log
        // lines above have already run.
        if (netLoader == null) {
            return
        }

        // bypass nếu đã exist r
        val isRegistered = AdRegistry.entries.firstOrNull { it.adUnitId == uuid } != null

        // Any AdRegistry entry whose adUnitId equals the identifier stops the dispatch, whatever
        // the event type.
        if (isRegistered) {
            return
        }

        // Subclasses opt out through shouldSkipMetrics; the registry and netLoader checks still run
        // first.
        if (!shouldSkipMetrics) {
            // netLoader was copied to a local above so Kotlin can smart-cast it to non-null here.
            // A missing prebid config sends an empty partner list.
            AdMetricsReporter.dispatch(
                metrics, Dimensions(
                    WeldeRoAd.appKey,
                    netLoader.netType.name,
                    netLoader.mediationSource.name,
                    uuid,
                    AdUtils.getSavedCountry(),
                    AdUtils.adFormatName(netLoader.adFormat),
                    WeldeRoAd.sharedInstance.appVersion,
                    WeldeRoAd.sharedInstance.deviceType,
                    netLoader.configId,
                    netLoader.prebidConfig?.partnerUnits ?: emptyList()
                ), earning
            )
        }
    }
}

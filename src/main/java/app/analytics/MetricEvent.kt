package app.analytics

/**
 * Events reported through AdBase.reportMetric; AdMetricsReporter maps them to metric names.
 */
enum class MetricEvent {
    Requests, Pa_Requests, Pa_Inventories, Prebid_Request, Impression, Click, Viewability, Est_Earning,
    Loader_Error, Show_Error
}

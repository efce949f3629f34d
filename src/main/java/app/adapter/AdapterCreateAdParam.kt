package app.adapter

import ads2.AdContent
import ads2.AdLoadStateHandler
import ads2.PrebidConfig

// ─── AdapterCreateAdParam 데이터 클래스 ──────────────────────────────────────────

data class AdapterCreateAdParam(
    val adId: String,
    val adCode: String,
    val appKeyId: String,
    val timeDelay: Long,
    val timeOut: Long,
    val maxShow: Long,
    val cacheListener: AdLoadStateHandler?,
    val prebidConfig: PrebidConfig?,
    val adContent: AdContent?,
)

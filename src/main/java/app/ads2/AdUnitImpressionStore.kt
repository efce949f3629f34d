package app.ads2

/**
 * Per ad unit impression caps (adUnitConfig), kept in prefs under KEY_SKIP_AD_UNIT as
 * "id,maxShow,maxTime,currentShow,startTime" records joined by ";" (read back by SkipAdUnitLoader).
 */
object AdUnitImpressionStore {
    /** Concurrent: ConfigLoader adds units while save() runs on an io thread. */
    val impressions = lazy { java.util.concurrent.ConcurrentHashMap(SkipAdUnitLoader()) }

    val adUnitConfigMap: MutableMap<String, SkipAdUnit> get() = impressions.value

    /**
     * True when the unit has no cap, its window (from the first impression) has passed, or it has
     * shows left. A passed window starts the count again.
     */
    fun canShow(adUnitId: String, now: Long): Boolean {
        val unit = impressions.value[adUnitId] ?: return true
        if (unit.maxShow <= 0 || unit.maxTime <= 0) return true
        if (unit.startTime == 0L || now - unit.startTime >= unit.maxTime) {
            unit.currentShow = 0
            unit.startTime = 0
            return true
        }
        return unit.currentShow < unit.maxShow
    }

    fun isAllowed(adUnitId: String, now: Long) = canShow(adUnitId, now)

    fun save() {
        // Nothing stored yet: an empty record would not read back.
        if (impressions.value.isEmpty()) return
        PrefsStore.saveString("KEY_SKIP_AD_UNIT", impressions.value.entries.joinToString(";") {
            "${it.key},${it.value.maxShow},${it.value.maxTime},${it.value.currentShow},${it.value.startTime}"
        })
    }
}

/** Writes AdUnitImpressionStore to prefs after ConfigLoader updated it. */
object SaveAdUnitImpressionsTask {
    operator fun invoke() = AdUnitImpressionStore.save()
}

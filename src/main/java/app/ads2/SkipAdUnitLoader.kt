package app.ads2

object SkipAdUnitLoader {
    operator fun invoke(): Map<String, SkipAdUnit> {
        // A missing key gives an empty map.
        val data = PrefsStore.sharedPreferences.getString("KEY_SKIP_AD_UNIT", null) ?: return hashMapOf()
        val map = hashMapOf<String, SkipAdUnit>()
        // Each entry is "id,maxShow,maxTime,currentShow[,startTime]", and startTime defaults to 0.
        // Fewer than four fields or a non-numeric value throws. A repeated id keeps the last
        // entry.
        data.split(";").map { it.trim() }.forEach {
            val values = it.split(",").map { it.trim() }
            map[values[0]] = SkipAdUnit(
                values[1].toLong(),
                values[2].toLong(),
                values[3].toLong(),
                (if (values.size > 4) values[4] else "0").toLong()
            )
        }
        return map
    }
}

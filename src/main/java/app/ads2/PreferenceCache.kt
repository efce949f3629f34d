/*
 * Caches a map of Frequency records per preference key. Each map is parsed from SharedPreferences
 * on first access and written back by save.
 */
package app.ads2

import ads.Frequency

object PreferenceCache {
    private val cache = HashMap<String, MutableMap<String, Frequency>>()
    fun loadEntries(key: String): MutableMap<String, Frequency> {
        // Every call for a key returns the same mutable map, so edits made by callers are what
        // save later writes.
        return cache.getOrPut(key) {
            val map = LinkedHashMap<String, Frequency>()
            // Entries are joined by ";" and each holds five comma fields. Any other field count is
            // dropped, and unparsable numbers become -1 or 0.
            PrefsStore.sharedPreferences.getString(key, null)?.split(";")?.forEach { entry ->
                entry.split(",").takeIf { it.size == 5 }?.let {
                    map[it[0]] = Frequency(
                        it[1].toLongOrNull() ?: -1L,
                        it[2].toLongOrNull() ?: -1L,
                        it[3].toLongOrNull() ?: 0L,
                        it[4].toLongOrNull() ?: 0L
                    )
                }
            }
            map
        }
    }

    /** Writes the cached map for key back to prefs. */
    fun save(key: String) = PreferenceCacheWriter(key).run()
}

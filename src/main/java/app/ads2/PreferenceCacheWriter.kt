/*
 * Formats the cached map for key with FrequencyEntryFormatter, joins the entries with ";" and
 * stores the result.
 */
package app.ads2

class PreferenceCacheWriter(
    private val key: String
) {
    fun run() {
        val entries = PreferenceCache.loadEntries(key)
        PrefsStore.saveString(key, entries.entries.joinToString(";", transform = FrequencyEntryFormatter))
    }
}

package app.ads2

/**
 * Uses the same field order as NetworkEntryFormatter, e.g. key,60,3,0,1.
 */
object ConfigEntryFormatter:(MutableMap.MutableEntry<String, ConfigEntry>) -> String {
  override fun invoke(entry: MutableMap.MutableEntry<String, ConfigEntry>): String {
    return "${entry.key},${entry.value.maxTime},${entry.value.maxShow},${entry.value.timeStart},${entry.value.countShow}"
  }
}

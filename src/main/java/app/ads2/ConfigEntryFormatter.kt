package app.ads2

import ads.Frequency

/**
 * Uses the same field order as NetworkEntryFormatter, e.g. key,60,3,0,1.
 */
object ConfigEntryFormatter:(MutableMap.MutableEntry<String, Frequency>) -> String {
  override fun invoke(entry: MutableMap.MutableEntry<String, Frequency>): String {
    return "${entry.key},${entry.value.maxTime},${entry.value.maxShow},${entry.value.timeStart},${entry.value.countShow}"
  }
}

/*
 * Formats one Frequency entry as a comma-joined record, the transform used when cached frequency
 * maps are written back to prefs.
 */
package app.ads2

import ads.Frequency

/**
 * One comma-joined record, e.g. admob,60,3,0,1 (key,maxTime,maxShow,timeStart,countShow).
 */
object FrequencyEntryFormatter:(MutableMap.MutableEntry<String, Frequency>) -> String {
  override fun invoke(entry: MutableMap.MutableEntry<String, Frequency>): String {
    return "${entry.key},${entry.value.maxTime},${entry.value.maxShow},${entry.value.timeStart},${entry.value.countShow}"
  }
}

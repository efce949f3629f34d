package app.ads2

import ads.Frequency
import java.util.AbstractMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Capped configs per ad unit: ad unit id to (configId, Frequency) pairs, kept in prefs as
 * "adUnitId,configId,maxTime,maxShow,timeStart,countShow" records joined by ";".
 */
object FrequencyConfigStore {
    private const val KEY = "KEY_FREQUENCY_CONFIG"

    val configs = lazy {
        val map = HashMap<String, CopyOnWriteArrayList<Pair<String, Frequency>>>()
        PrefsStore.sharedPreferences.getString(KEY, null)?.split(";")?.forEach { entry ->
            entry.split(",").takeIf { it.size == 6 }?.let {
                map.getOrPut(it[0]) { CopyOnWriteArrayList() }.add(
                    it[1] to Frequency(it[2].toLong(), it[3].toLong(), it[4].toLong(), it[5].toLong())
                )
            }
        }
        map
    }

    val frequencyConfigMap get() = configs.value

    fun save() {
        PrefsStore.saveString(KEY, configs.value.flatMap { (adUnit, list) ->
            list.map { "$adUnit," + FrequencyEntryFormatter(AbstractMap.SimpleEntry(it.first, it.second)) }
        }.joinToString(";"))
    }
}

/** Keeps a capped config while the server's frequency list still has it with the same limits. */
class FrequencyFilter(private val frequencies: List<ad.config.FrequencyConfig>) : (Pair<String, Frequency>) -> Boolean {
    override fun invoke(entry: Pair<String, Frequency>) = frequencies.any {
        it.configId == entry.first && it.maxImpressionsPerUser == entry.second.maxShow && it.maxImpressionTime == entry.second.maxTime
    }
}

/** Writes FrequencyConfigStore to prefs after ConfigLoader pruned it. */
object SaveFrequencyConfigsTask {
    operator fun invoke() = FrequencyConfigStore.save()
}

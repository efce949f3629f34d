/*
 * Holds global logging switches: adapter messages print only when adapterLogEnabled or
 * debugEnabled is true, TQC messages only when tqcLogEnabled or debugEnabled is, so setting
 * debugEnabled turns both on.
 */
package app.ads2

import android.util.Log

object Logger {
    /**
     * The strict parse of "null" yields null, so this starts false.
     */
    @JvmField
    var adapterLogEnabled: Boolean = "null".toBooleanStrictOrNull() ?: false
    val verbose: Boolean = "false".toBooleanStrictOrNull() ?: false
    val tqcLogEnabled: Boolean = "false".toBooleanStrictOrNull() ?: false
    var debugEnabled: Boolean = false
    var suppressDuplicateRequests: Boolean = false
    var isTestAdVisible: Boolean = false
    val isAdapterLogEnabled: Boolean get() = adapterLogEnabled
    val isDebug: Boolean get() = adapterLogEnabled
    val logEnabled: Boolean get() = tqcLogEnabled

    @JvmStatic
    fun logAdapter(info: String) {
        if (!(adapterLogEnabled || debugEnabled)) return
        Log.d("[Adapter]", info)
    }

    @JvmStatic
    fun logTqc(info: String) {
        if (!(tqcLogEnabled || debugEnabled)) return
        Log.d("TQC-2", info)
    }

    /**
     * log, debug and logDebug are aliases that all go through the adapter gate.
     */
    @JvmStatic
    fun log(info: String) = logAdapter(info)

    @JvmStatic
    fun debug(info: String) = logAdapter(info)

    @JvmStatic
    fun logDebug(info: String) = logAdapter(info)
}

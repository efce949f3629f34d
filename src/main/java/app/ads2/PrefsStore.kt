/*
 * Wraps a SharedPreferences instance that must be assigned before first use, or any access throws.
 */
package app.ads2

import android.content.SharedPreferences

object PrefsStore {
    lateinit var sharedPreferences: SharedPreferences
    fun saveString(key: String, value: String) {
        sharedPreferences.edit().apply {
            putString(key, value)
            apply()
        }
    }
}

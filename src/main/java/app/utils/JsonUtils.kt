package app.utils

import org.json.JSONObject

object JsonUtils {
    /** The string at key, or null when the key is absent or JSON null. */
    @JvmStatic
    fun getString(obj: JSONObject, key: String): String? = if (obj.isNull(key)) null else obj.optString(key)
}

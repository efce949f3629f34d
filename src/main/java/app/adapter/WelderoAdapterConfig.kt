/*
 * Bundles the debug flag, Android Context and per-network string settings that AdapterRegistry
 * passes to every reflected adapter constructor.
 */
package app.adapter

import android.content.Context

data class WelderoAdapterConfig(
    val isDebug: Boolean,
    val context: Context,
    val max: String,
    val prebidAccountId: String,
    val prebidServerUrl: String,
    val paid: String,
    val inmobi: String,
    val vungleid: String,
    val mintegralid: String,
    val uaid: String,
    val appodealid: String
)

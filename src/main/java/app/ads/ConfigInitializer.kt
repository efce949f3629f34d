/*
 * Starts SDK setup from an InitObject. It sets ConsentGate.defaultConsent to true, then starts
 * AdUtils.checkTestMode on ad.ioScope with the publisher id, using an empty string when that id is
 * null. Without waiting for that check, it initializes adapters for every network in
 * AdNetworkRegistry.allNetworks, using a WelderoAdapterConfig built from the InitObject's fields
 * and the ad's debug flag. ServerInitCompletedLogger logs completion, and errors go to the
 * injected errorHandler.
 */
package app.ads

import android.content.Context
import io.weldero.mobile.core.api.WeldeRoAd
import kotlinx.coroutines.launch
import app.adapter.AdapterRegistry
import app.adapter.WelderoAdapterConfig
import app.ads2.AdUtils
import app.consent.ConsentGate
import app.network.AdNetworkRegistry
import ads2.InitObject

class ConfigInitializer(
    internal val ad: WeldeRoAd,
    private val context: Context,
    private val errorHandler: InitErrorHandler
) {
    fun initialize(initObject: InitObject) {
        ConsentGate.defaultConsent = true
        ad.ioScope.launch {
            AdUtils.checkTestMode(context, initObject.publisherId ?: "")
        }
        AdapterRegistry.initializeAdapters(
            AdNetworkRegistry.allNetworks,
            WelderoAdapterConfig(
                isDebug = ad.isDebug,
                context = context,
                max = initObject.max,
                prebidAccountId = initObject.prebidAccountId,
                prebidServerUrl = initObject.prebidServerUrl,
                paid = initObject.paid,
                inmobi = initObject.inmobi,
                vungleid = initObject.vungleid,
                mintegralid = initObject.mintegralid,
                uaid = initObject.uaid,
                appodealid = initObject.appodealid
            ),
            ServerInitCompletedLogger,
            errorHandler
        )
    }
}

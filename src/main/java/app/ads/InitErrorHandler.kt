/*
 * Handles a partner network's init error. It records the network as a loaded partner and lets
 * ConsentGate resolve consent through a forwarder to weldeRoAd's init listener. It then clears
 * both consent flags when the network is listed among all partners.
 */
package app.ads

import ads2.AdapterError
import app.consent.ConsentGate
import io.weldero.mobile.core.api.WeldeRoAd
import app.network.AdNetwork
import app.ads2.Logger

class InitErrorHandler(internal val weldeRoAd: WeldeRoAd) {
    fun onNetworkInitError(network: AdNetwork, error: AdapterError) {
        val loadedPartners = ConsentGate.loadedPartners
        loadedPartners.add(network)
        ConsentGate.resolveConsent(InitResultForwarder(weldeRoAd))
        loadedPartners.add(network)
        if (ConsentGate.allPartners.contains(network)) {
            ConsentGate.consentGranted = false
            ConsentGate.consentResult = false
        }
        Logger.logAdapter("AdapterController.initialize server error $network")
    }
}

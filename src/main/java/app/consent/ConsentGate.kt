/*
 * Tracks the consent answer and partner loading, and settles whether consent is granted once both
 * are known.
 */
package app.consent

import app.network.AdNetwork
import java.util.Collections

object ConsentGate {

    val primaryPartners = listOf(AdNetwork.Prebid, AdNetwork.AppLovin)
    /**
     * All four of these partners must appear in loadedPartners before resolveConsent will act.
     */
    val allPartners = listOf(AdNetwork.Google) + primaryPartners + listOf(AdNetwork.Direct)
    var resolved = false
    var consentResult: Boolean? = null
    val loadedPartners: MutableList<AdNetwork> = Collections.synchronizedList(ArrayList())

    var defaultConsent = false
    var consentGranted = false

    // Decides once, after the consent answer is known and every partner has loaded.
    @Synchronized
    fun resolveConsent(onCompleted: (Boolean) -> Unit) {
        // Callers may invoke this repeatedly. It does nothing until the answer is set and all
        // partners have loaded, and nothing after the first decision.
        if (consentResult == null || resolved || !loadedPartners.containsAll(allPartners)) return

        if (consentResult == false) {
            consentGranted = false
            resolved = true
            onCompleted(false)
            return
        }

        if (!defaultConsent) {
            consentGranted = false
            resolved = true
            onCompleted(false)
            return
        }

        // Consent is granted only when both consentResult and defaultConsent are true.
        consentGranted = true
        resolved = true
        onCompleted(true)
    }
}

/*
 * Sets ConsentGate.consentResult to true for any value received, including null.
 */
package app.ads

import app.consent.ConsentGate

object MarkConsentReceived : Function1<String?, Unit> {
    override fun invoke(value: String?) {
        ConsentGate.consentResult = true
    }
}

/*
 * Races every partner's completion into ConsentGate from its own thread, 300 times, and counts how
 * often resolveConsent runs its callback.
 */
package io.weldero.mobile

import app.consent.ConsentGate
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** Consent resolves once per init, however the partners' init completions interleave on their threads. */
class ConsentGateTest {
    @Test
    fun concurrentCompletionsResolveOnce() {
        ConsentGate.consentResult = true
        repeat(300) {
            ConsentGate.resolved = false
            ConsentGate.loadedPartners.clear()
            val completed = AtomicInteger()
            // Sized to the partner count, the barrier releases all threads together, so their add
            // and resolve calls overlap.
            val start = CyclicBarrier(ConsentGate.allPartners.size)
            ConsentGate.allPartners.map { network ->
                thread {
                    start.await()
                    ConsentGate.loadedPartners.add(network)
                    ConsentGate.resolveConsent { completed.incrementAndGet() }
                }
            }.forEach { it.join() }
            // Exactly one callback per round, however the threads interleaved.
            assertEquals(1, completed.get())
        }
    }
}

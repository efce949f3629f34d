/*
 * Loads one AdProvider per network by reflection, records it in adapters and AdaptersByName, and
 * starts its initialization. A class that fails to load, or an initialization that reports
 * failure, becomes an AdapterError that is sent to errorHandler at once and also collected. A
 * CountDownLatch with one count per network is counted down either right away for a missing
 * adapter or inside the initialize callback. A background thread waits on the latch and then
 * passes the collected errors to onCompleted, so onCompleted runs on that thread rather than the
 * caller's. Each successful initialization adds the network to ConsentGate.loadedPartners and
 * resolves consent again.
 */
package app.adapter

import ads2.AdapterError
import app.ads.InitErrorHandler
import app.ads.InitResultForwarder
import app.consent.ConsentGate
import app.ads2.Logger
import app.network.AdNetwork
import app.network.AdNetworkRegistry
import io.weldero.mobile.core.models.ErrorCode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

// ─── 어댑터 초기화 ────────────────────────────────────────────────────────────

internal object AdapterRegistry {
    /**
     * Holds only networks whose adapter class was built, keyed by AdNetwork, so a network listed
     * twice replaces its earlier adapter.
     */
    val adapters = mutableMapOf<AdNetwork, AdProvider>()

    fun initializeAdapters(
        networks: List<AdNetwork>,
        config: WelderoAdapterConfig,
        onCompleted: (List<AdapterError>) -> Unit,
        errorHandler: InitErrorHandler,
    ) {
        val errors = mutableListOf<AdapterError>()
        // Guards errors because initialize callbacks may add to it from other threads.
        val lock = ReentrantLock()
        // With an empty networks list the count is zero, so await returns at once and onCompleted
        // gets an empty list.
        val latch = CountDownLatch(networks.size)

        // Fallback networks use io.weldero.<name>.adapter, the rest
        // io.weldero.mobile.adapter.<name>, e.g. "foo" gives WeldeRoFooAdapter.
        networks.forEach { network ->
            val adapterClassName = if (network in AdNetworkRegistry.fallbackNetworks) {
                "io.weldero.${network.name.lowercase()}.adapter.WeldeRo${network.name.replaceFirstChar { it.uppercase() }}Adapter"
            } else {
                "io.weldero.mobile.adapter.${network.name.lowercase()}.WeldeRo${network.name.replaceFirstChar { it.uppercase() }}Adapter"
            }
            // A missing class, a class that is not an AdProvider, or one without a
            // WelderoAdapterConfig constructor gives null and becomes NO_INIT.
            val adapter = try {
                Class.forName(adapterClassName)
                    .asSubclass(AdProvider::class.java)
                    .getDeclaredConstructor(WelderoAdapterConfig::class.java)
                    .newInstance(config).also {
                        // This key only uppercases the first letter, e.g. "fooBar" is stored as
                        // "FooBar", while the error messages below lowercase first and give
                        // "Foobar".
                        AdaptersByName.entries[network.name.replaceFirstChar { it.uppercase() }] = it
                    }
            } catch (e: Exception) {
                null
            }

            if (adapter == null) {
                AdapterError(ErrorCode.NO_INIT, "${network.name.lowercase().replaceFirstChar { it.uppercase() }}'s adapter not found").also { error ->
                    lock.withLock { errors.add(error) }
                    errorHandler.onNetworkInitError(network, error)
                }
                // No callback will arrive for a missing adapter, so its count is released here.
                latch.countDown()
            } else {
                adapters[network] = adapter
                // Both the failure and success paths reach the countDown after this branch, so
                // each initialized network releases exactly one count.
                adapter.initialize { success ->
                    if (!success) {
                        AdapterError(ErrorCode.INIT_ERROR, "${network.name.lowercase().replaceFirstChar { it.uppercase() }}'s adapter initialization failed").also { error ->
                            lock.withLock { errors.add(error) }
                            errorHandler.onNetworkInitError(network, error)
                        }
                    } else {
                        // Each successful network joins loadedPartners and consent is resolved
                        // again.
                        ConsentGate.apply {
                            this.loadedPartners.add(network)
                            resolveConsent(InitResultForwarder(errorHandler.weldeRoAd))
                        }.also {
                            Logger.logAdapter("AdapterController.initialize server success $network")
                        }
                    }
                    latch.countDown()
                }
            }
        }

        // Waiting on a separate thread keeps initializeAdapters from blocking its caller on
        // latch.await.
        Thread {
            notifyWhenDone(latch, onCompleted, errors)
        }.start()
    }

    // 모든 어댑터 초기화가 끝날 때까지 기다린 뒤 결과 전달
    private fun notifyWhenDone(latch: CountDownLatch, onCompleted: (List<AdapterError>) -> Unit, errors: List<AdapterError>) {
        // Returns only after every network has counted down, either on load failure or in its
        // initialize callback.
        latch.await()
        onCompleted(errors)
    }
}

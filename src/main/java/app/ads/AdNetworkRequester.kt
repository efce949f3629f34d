/*
 * Adds an ad network loader to a placement's AdModel in weldeRoAd's requestList, then starts its
 * load or redirects a load already running. Each AdModel keeps an ordered list of loaders. When an
 * incoming loader equals a stored one, matching limits, type and configId decide whether it
 * replaces the stored loader, is appended beside it, or is dropped in favour of the stored loader.
 * Every load started here gets a clone of the request bound to an AdLoadCompletionListener, and
 * runs on weldeRoAd's mainScope.
 */
package app.ads

import ads2.AdModel
import ads2.AdNetLoader
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode
import kotlinx.coroutines.launch
import app.ads2.AdUnitImpressionStore
import app.ads2.Logger
import java.util.Collections

class AdNetworkRequester(
    internal val weldeRoAd: WeldeRoAd,
    internal val request: AdRequest,
    internal val placement: String,
    internal val rejectList: MutableList<String>
) {
    /**
     * Registers adNet for the placement and starts its load or redirects an ongoing one. Loaders
     * whose stored frequency entries changed are rejected with CHANGE_FREQUENCY. If
     * AdUnitImpressionStore disallows the placement now, all requests fail.
     */
    fun addAdNetwork(adNet: AdNetLoader) {
        // A loader flagged isChangeFrequency is neither stored nor loaded. Only this request's
        // listener hears the error; queued requests for the placement are left alone.
        if (adNet.isChangeFrequency) {
            val loaderListener = request.adLoaderListener
            loaderListener?.onError(ErrorCode.CHANGE_FREQUENCY)
            return
        }

        // The check uses the current wall-clock time in milliseconds. A denied placement stops
        // here, before any loader is stored.
        val allowed = AdUnitImpressionStore.isAllowed(placement, System.currentTimeMillis())
        if (!allowed) {
            WeldeRoAd.failRequests(weldeRoAd, request, placement, rejectList)
            return
        }

        // Linear scan for the AdModel whose id equals placement. The first match wins, and null
        // means the placement has no model yet.
        val models = weldeRoAd.requestList
        var model: AdModel? = null
        val iter = models.iterator()
        while (iter.hasNext()) {
            val next = iter.next()
            if (next.id == placement) {
                model = next
                break
            }
        }
        // One completion listener serves whichever load this call starts, so the queue and reject
        // list are settled when that load finishes.
        val listener = AdLoadCompletionListener(weldeRoAd, request, placement, rejectList)
        if (model != null) {
            val existing = model.adNets
            var index = 0
            val iter2 = existing.iterator()
            // Finds the position of the first stored loader equal to adNet, or -1 when none
            // matches. For example, with loaders [A, B] and adNet equal to B, index ends at 1.
            while (true) {
                if (!iter2.hasNext()) {
                    index = -1
                    break
                }
                if (iter2.next() == adNet) break
                index++
            }
            if (index > -1) {
                val old = existing[index]
                val sameLimits =
                    adNet.impressionCount == old.impressionCount && adNet.impressionPeriod == old.impressionPeriod && adNet.refreshTimeout == old.refreshTimeout
                val sameType =
                    adNet.netType == old.netType && adNet.partnerUnitFormat == old.partnerUnitFormat
                val sameKey = adNet.configId == old.configId
                val replacement: AdNetLoader
                // With the same limits and type but a different configId, adNet takes the stored
                // loader's slot and inherits its lastLoadTime.
                if (sameLimits && sameType && !sameKey) {
                    adNet.lastLoadTime = old.lastLoadTime
                    existing[index] = adNet
                    replacement = adNet
                } else if (sameLimits) {
                    Logger.logDebug("sameLimits : ${old.netType} ${old.adFormat}")
                    if (sameType) {
                        // Keep the cached loader, refresh its config and move it to the end
                        Logger.logDebug("sameType")
                        val oldConfig = old.prebidConfig
                        val newConfig = adNet.prebidConfig
                        // Config fields are copied only when the configIds match and both configs
                        // exist. Each list field is refilled in place, and only when the stored
                        // list passes the MutableList check.
                        if (sameKey && oldConfig != null && newConfig != null) {
                            oldConfig.title = newConfig.title
                            oldConfig.description = newConfig.description
                            oldConfig.sponsored = newConfig.sponsored
                            oldConfig.cta = newConfig.cta
                            oldConfig.media = newConfig.media
                            oldConfig.typePrebid = newConfig.typePrebid
                            if (oldConfig.partnerUnits is MutableList<*>) {
                                @Suppress("UNCHECKED_CAST")
                                val targetList = oldConfig.partnerUnits as MutableList<Any?>
                                targetList.clear()
                                targetList.addAll(newConfig.partnerUnits)
                            }
                            if (oldConfig.listImageMode is MutableList<*>) {
                                @Suppress("UNCHECKED_CAST")
                                val targetList = oldConfig.listImageMode as MutableList<Any?>
                                targetList.clear()
                                targetList.addAll(newConfig.listImageMode)
                            }
                        }
                        // This swaps rather than shifts. With [A, B, C] and old at 0, the list
                        // becomes [C, B, A].
                        Collections.swap(existing, index, existing.size - 1)
                        replacement = old
                    } else {
                        // For MULTIPLE requests, adNet is appended beside the stored loader. Its
                        // lastLoadTime is its new position, for example 2 when two loaders are
                        // already stored.
                        if (request.requestType == AdRequest.RequestType.MULTIPLE) {
                            adNet.lastLoadTime = existing.size.toLong()
                            existing.add(adNet)
                            replacement = adNet
                        } else {
                            adNet.lastLoadTime = old.lastLoadTime
                            existing[index] = adNet
                            replacement = adNet
                        }
                    }
                } else {
                    // Differing limits follow the same path as differing type: append for MULTIPLE
                    // requests, otherwise replace in place.
                    Logger.logDebug("other : ${old.netType} ${old.adFormat}")
                    if (request.requestType == AdRequest.RequestType.MULTIPLE) {
                        adNet.lastLoadTime = existing.size.toLong()
                        existing.add(adNet)
                        replacement = adNet
                    } else {
                        adNet.lastLoadTime = old.lastLoadTime
                        existing[index] = adNet
                        replacement = adNet
                    }
                }
                // The load starts on mainScope after this method returns, but the list changes
                // above are already made. A loader that is already loading only has its adRequest
                // swapped for the clone.
                weldeRoAd.mainScope.launch {
                    val cloned = request.clone(listener)
                    if (!replacement.isLoading) replacement.processLoadAd(cloned, false) else replacement.adRequest = cloned
                }
                return
            } else {
                adNet.lastLoadTime = existing.size.toLong()
                existing.add(adNet)
                weldeRoAd.mainScope.launch {
                    val cloned = request.clone(listener)
                    if (!adNet.isLoading) adNet.processLoadAd(cloned, false) else adNet.adRequest = cloned
                }
                return
            }
        } else {
            // A placement seen for the first time gets a new AdModel whose only loader is adNet,
            // at position 0.
            adNet.lastLoadTime = 0L
            models.add(AdModel(placement, mutableListOf(adNet)))
            weldeRoAd.mainScope.launch {
                val cloned = request.clone(listener)
                if (!adNet.isLoading) adNet.processLoadAd(cloned, false) else adNet.adRequest = cloned
            }
            return
        }
    }
}

/*
 * Routes load, show and loadAndShow for an ad unit key through the shared WeldeRoAd state, and
 * only when ConsentGate.consentGranted is set; otherwise the request's listener gets NO_INIT at
 * once. The load paths run on ad.ioScope and use ad.requestsByAdUnit to stop a second fetch from
 * starting while a SINGLE request for that key is already pending. When no fetch is pending, they
 * send a request metric and call WeldeRoAd.fetchConfig with a clone of the request wired to a
 * listener. Show runs on ad.mainScope and hands the request to an adapter of the matching AdModel
 * in ad.requestList that holds a loaded ad. The Context-based overloads only build an AdRequest
 * and pass it to the key-plus-request forms.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.interfaces.AdLoaderListener
import io.weldero.mobile.core.interfaces.AdShowedListener
import io.weldero.mobile.core.interfaces.WeldeRoAdController
import io.weldero.mobile.core.models.ErrorCode
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.ads2.Logger
import app.analytics.AdMetricsReporter
import app.consent.ConsentGate
import ads2.AdModel
import ads2.AdNetLoader

class AdControllerImpl(private val ad: WeldeRoAd) : WeldeRoAdController {
    /**
     * Maps each ad unit key to the System.currentTimeMillis() of its latest show call; it is
     * written inside the main-scope coroutine before the model lookup, so it is set even when the
     * show then fails.
     */
    private val lastShowTimes = mutableMapOf<String, Long>()

    /**
     * True when an adapter of the key's model holds a loaded ad.
     */
    override fun isReady(key: String): Boolean =
        ad.requestList.firstOrNull { it.id == key }?.adNets?.any { it.loadedAd != null } == true

    /**
     * The built request carries only the loader listener, which may be null, so errors and results
     * can go unreported.
     */
    override fun load(context: Context, key: String, listener: AdLoaderListener?) {
        load(key, AdRequest.Builder(context).adLoaderListener(listener).build())
    }

    override fun load(context: Context, key: String) {
        load(context, key, null)
    }

    override fun load(key: String, adRequest: AdRequest) {
        // The consent check runs on the caller's thread before any coroutine starts, so NO_INIT
        // reaches the listener synchronously.
        if (!ConsentGate.consentGranted) {
            adRequest.adLoaderListener?.onError(ErrorCode.NO_INIT)
            return
        }
        val loadListener = LoadOnlyListener(ad, adRequest, key)
        ad.ioScope.launch {
            adRequest.apply {
                run {
                    // For SINGLE requests, an existing list for the key means a fetch is pending:
                    // the request is added to that list, and the metric is sent only if it was not
                    // already there (contains uses equals), then the coroutine ends with no new
                    // fetch.
                    if (requestType == AdRequest.RequestType.SINGLE) {
                        val list = ad.requestsByAdUnit[key]
                        if (list != null) {
                            if (!list.contains(this)) {
                                list.add(this)
                                AdMetricsReporter.sendRequestMetric(key)
                            }
                            return@launch
                        } else {
                            // The first SINGLE request for a key only creates an empty list, which
                            // marks the key as pending; the request itself is not put in it.
                            // Non-SINGLE requests skip this check and always fetch.
                            ad.requestsByAdUnit[key] = CopyOnWriteArrayList()
                        }
                    }
                    AdMetricsReporter.sendRequestMetric(key)
                    // The fetch gets a clone wired to LoadOnlyListener rather than the caller's request,
                    // and starts with an empty list.
                    WeldeRoAd.fetchConfig(ad, clone(loadListener), key, ArrayList())
                }
            }
        }
    }

    override fun show(context: Context, key: String, group: ViewGroup?, listener: AdShowedListener?) {
        val adRequest = AdRequest(AdRequest.Builder(context).adShowedListener(listener).withView(group))
        show(key, adRequest)
    }

    override fun show(context: Context, key: String) {
        show(context, key, null)
    }

    override fun show(key: String, adRequest: AdRequest) {
        if (!ConsentGate.consentGranted) {
            adRequest.adShowedListener?.onError(ErrorCode.NO_INIT)
            return
        }
        ad.mainScope.launch {
            lastShowTimes[key] = System.currentTimeMillis()

            // This is a linear scan for the first model whose id equals key; an exception thrown
            // while checking one item is swallowed and the scan goes on.
            var currentModel: AdModel? = null
            for (item in ad.requestList) {
                try {
                    if (item.id == key) {
                        currentModel = item
                        break
                    }
                } catch (e: Exception) {
                }
            }

            currentModel.also {
                it?.adNets?.also { list ->
                    try {
                        // Lấy adapter cuối cùng trong danh sách đã có quảng cáo được tải
                        var loadedNet: AdNetLoader? = null
                        // The scan walks backwards, so the last loaded adapter wins: with adNets
                        // [A loaded, B empty, C loaded], C is chosen. isReady is true if any
                        // adapter is loaded.
                        val iterator = list.listIterator(list.size)
                        while (iterator.hasPrevious()) {
                            val item = iterator.previous()
                            if (item.loadedAd != null) {
                                loadedNet = item
                                break
                            }
                        }
                        if (loadedNet != null) {
                            loadedNet.processLoadAd(adRequest, true)
                        } else {
                            // No adapter has an ad: each adapter's netType and adConfig is logged
                            // before SHOW_ERROR is reported.
                            Logger.logDebug("call show error : ${list.size}")
                            list.forEach { net ->
                                Logger.logDebug("other : ${net.netType}")
                                Logger.logDebug("prebidConfig : ${net.adConfig}")
                            }
                            adRequest.adShowedListener?.onError(ErrorCode.SHOW_ERROR)
                        }
                    } catch (e: Exception) {
                        Logger.logDebug("call show error 2")
                        // An exception from the scan or from processLoadAd is reported to the
                        // caller as SHOW_ERROR.
                        adRequest.adShowedListener?.onError(ErrorCode.SHOW_ERROR)
                    }
                    // Returning here keeps the fallback SHOW_ERROR below from firing a second
                    // time; that fallback runs only when no model matches or its adNets is null.
                    return@launch
                }
            }
            adRequest.adShowedListener?.onError(ErrorCode.SHOW_ERROR)
        }
    }

    override fun show(context: Context, key: String, group: ViewGroup?) {
        show(context, key, group, null)
    }

    override fun loadAndShow(context: Context, key: String, group: ViewGroup?, listener: AdLoaderListener?, listener1: AdShowedListener?) {
        val adRequest = AdRequest(
            AdRequest.Builder(context)
                .adLoaderListener(listener)
                .isAllowLoadNext(false)
                .adShowedListener(listener1)
                .withView(group)
        )
        loadAndShow(key, adRequest)
    }

    override fun loadAndShow(context: Context, key: String, group: ViewGroup?) {
        loadAndShow(context, key, group, null, null)
    }

    override fun loadAndShow(context: Context, key: String) {
        loadAndShow(context, key, null)
    }

    override fun loadAndShow(key: String, adRequest: AdRequest) {
        // Without consent, only the loader listener gets NO_INIT when one is set; the showed
        // listener is told only when there is no loader listener.
        if (!ConsentGate.consentGranted) {
            adRequest.adLoaderListener?.let {
                it.onError(ErrorCode.NO_INIT)
                return
            }
            adRequest.adShowedListener?.onError(ErrorCode.NO_INIT)
            return
        }
        ad.ioScope.launch {
            adRequest.apply {
                run {
                    // This uses the same SINGLE deduplication as load, so a queued loadAndShow
                    // request starts no fetch of its own.
                    if (requestType == AdRequest.RequestType.SINGLE) {
                        val list = ad.requestsByAdUnit[key]
                        if (list != null) {
                            if (!list.contains(this)) {
                                list.add(this)
                                AdMetricsReporter.sendRequestMetric(key)
                            }
                            return@launch
                        } else {
                            ad.requestsByAdUnit[key] = CopyOnWriteArrayList()
                        }
                    }
                    AdMetricsReporter.sendRequestMetric(key)

                    // LoadAndShowListener is given the Ref before the clone exists. It reads
                    // ref.element later, after the Ref has been pointed at the clone; until then
                    // the element holds the original request.
                    val ref = Ref.ObjectRef<AdRequest>()
                    ref.element = this
                    // AdShowedForwarder holds the original request, so show and hide callbacks
                    // reach the caller's listener, while errors go through WeldeRoAd.handleError
                    // with this key.
                    ref.element = clone(LoadAndShowListener(this, key, ref, ad), AdShowedForwarder(ad, this, key))
                    ad.ioScope.launch { WeldeRoAd.fetchConfig(ad, ref.element, key, ArrayList()) }
                }
            }
        }
    }
}

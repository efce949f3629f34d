/*
 * `sharedInstance` is the SDK entry point: it reads manifest meta-data, sets up preferences,
 * starts `initSdk` on the IO scope, registers lifecycle tracking and initializes partner adapters.
 * Requests waiting on the same ad unit are queued in `requestsByAdUnit`. On a failed request,
 * `handleError` either retries through a config fetch with a cloned request or fails every queued
 * request for the key; `fetchConfig` builds the config URL and `failRequests` ends requests with
 * NO_AD. The main and IO scopes share one Job. `setIsDebug` and `setInitAdListener` must be called
 * before `init`, which reads both values when it starts.
 */
package io.weldero.mobile.core.api

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import app.adapter.WelderoAdapterConfig
import app.adapter.AdapterRegistry
import app.ads.AdControllerImpl
import app.ads.AdShowedForwarder
import app.ads.clearView
import app.ads.ContextAdPair
import app.ads.InitCompletedLogger
import app.ads.InitErrorHandler
import app.ads.initSdk
import app.ads.AdNetworkRequester
import app.ads.retryFetchConfig
import app.ads.AdUnitMediationSource
import app.ads.LoadAndShowListener
import app.consent.ConsentGate
import app.network.AdNetworkRegistry
import app.ads2.ActivityLifecycleObserver
import app.ads2.AdRegistry
import app.ads2.AdUtils
import app.ads2.Logger
import app.ads2.PrefsStore
import app.ads2.SkipConfigParam
import app.mediation.AppBackgroundListener
import ad.config.ConfigLoader
import ads.FullscreenAd
import ads2.AdFormat
import ads2.AdModel
import io.weldero.mobile.adapter.prebid.utils.PrebidInterstitialAdActivity
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.interfaces.InitAdListener
import io.weldero.mobile.core.models.ErrorCode
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WeldeRoAd {
    companion object {
        @JvmStatic
        val sharedInstance = WeldeRoAd()
        @JvmStatic
        var appKey: String = "io.weldero.key"


        /**
         * NO_AD, NO_VIEW_TO_ATTACH and NOT_SUPPORT_AD_FORMAT end the request. Any other code
         * starts a retry on the IO scope, with `errorCode.rejectList` passed as the filter that is
         * sent as rejected entries.
         */
        fun handleError(ad: WeldeRoAd, request: AdRequest, adKey: String, errorCode: ErrorCode) {
            if (errorCode != ErrorCode.NO_AD && errorCode != ErrorCode.NO_VIEW_TO_ATTACH && errorCode != ErrorCode.NOT_SUPPORT_AD_FORMAT) {
                val filterList = errorCode.rejectList

                // Shared holder: the listener and the retry job see the cloned request
                val retryRequest = Ref.ObjectRef<AdRequest>()
                // The listeners built for the clone receive the holder, not a value. The holder
                // first points at the original and then at the clone, so both listeners and the
                // retry job end up seeing the cloned request.
                retryRequest.element = request
                retryRequest.element = request.clone(
                    LoadAndShowListener(request, adKey, retryRequest, ad),
                    AdShowedForwarder(ad, request, adKey
                ))

                ad.ioScope.launch {
                    retryFetchConfig(ad, adKey, filterList, retryRequest)
                }
            } else {
                // The list is cleared in place, so later fetches that reuse it send no rejected
                // entries.
                errorCode.rejectList.clear()
                // The queued requests of the key hear the same error and the queue is dropped, so a
                // later load of the key fetches again.
                ad.requestsByAdUnit.remove(adKey)?.forEach { it.adLoaderListener?.onError(errorCode) }
                ad.mainScope.launch { clearView(request) }
                // Only one listener hears the error: the loader listener wins, and the show
                // listener is told only when there is no loader listener.
                request.adLoaderListener?.let {
                    it.onError(errorCode)
                    return
                }
                request.adShowedListener?.let {
                    it.onError(errorCode)
                    return
                }
            }
        }


        fun fetchConfig(
            ad: WeldeRoAd,
            request: AdRequest,
            adKey: String,
            filterList: MutableList<String>
        ) {
            val adNetworkRequester = AdNetworkRequester(ad, request, adKey, filterList)
            val configLoader = ConfigLoader(adNetworkRequester)

            val country = AdUtils.getSavedCountry()
            val device = sharedInstance.deviceType
            // Each filter entry is mapped by `SkipConfigParam` and the results are joined with
            // "&"; entries a and b give f(a)&f(b). An empty list gives "" and nothing is appended
            // to the URL.
            val rejectedUrl = filterList.toMutableList().joinToString("&", transform = SkipConfigParam)
            // A key found in `AdRegistry` also gets the `adFormat` and `testAds` query parameters.
            // An unknown key gets the shorter URL.
            val unit = AdRegistry.entries.find { it.adUnitId == adKey }
            val url = unit?.let {

                // Any format not listed here is sent as "custom".
                val adFormat = when (it.adFormat) {
                    AdFormat.Native -> "native"
                    AdFormat.AppOpen -> "open"
                    AdFormat.Rewarded -> "rewarded"
                    AdFormat.Interstitial -> "interstitial"
                    AdFormat.Video -> "video"
                    AdFormat.Banner -> "banner"
                    else -> "custom"
                }

                "https://cdn.adconfig.example/v2/ad-unit-configs/?adUnitId=$adKey&location=$country&platForm=Android&appVersion=${sharedInstance.appVersion}&device=${device}${
                    if (rejectedUrl.isEmpty()) "" else "&$rejectedUrl"
                }&adFormat=$adFormat&testAds=${Logger.suppressDuplicateRequests}"

            } ?: run {
                "https://cdn.adconfig.example/v2/ad-unit-configs/?adUnitId=$adKey&location=$country&platForm=Android&appVersion=${sharedInstance.appVersion}&device=${device}${
                    if (rejectedUrl.isEmpty()) "" else "&$rejectedUrl"
                }"
            }


            Logger.log("request : $url")

            configLoader.load(Pair(url, AdUnitMediationSource(adKey, filterList)))
        }

        /**
         * Clears the filter in place, ends every queued request for `adKey` with NO_AD, removes
         * the queue so a later load starts fresh, and then notifies `request` itself.
         */
        fun failRequests(
            ad: WeldeRoAd,
            request: AdRequest,
            adKey: String,
            filterList: MutableList<String>
        ) {
            filterList.clear()

            val requests = ad.requestsByAdUnit[adKey]
            requests?.let { list ->
                list.forEach {
                    it.adLoaderListener?.onError(ErrorCode.NO_AD)
                }
                ad.requestsByAdUnit.remove(adKey)
            }

            request.adLoaderListener?.onError(ErrorCode.NO_AD)
        }
    }

    val requestList = CopyOnWriteArrayList<AdModel>()
    /**
     * Keys are ad unit ids. Each list holds the requests waiting on that unit, and `handleError`
     * and `failRequests` remove a key's whole entry at once.
     */
    val requestsByAdUnit = hashMapOf<String, CopyOnWriteArrayList<AdRequest>>()

    val mainScope: CoroutineScope
    val ioScope: CoroutineScope

    /**
     * Because the Job is shared, cancelling it stops both scopes. An uncaught failure in a child
     * of either scope also cancels that Job and therefore both scopes.
     */
    init {
        // Both scopes share one parent job
        val job = Job()
        mainScope = CoroutineScope(Dispatchers.Main + job)
        ioScope = CoroutineScope(Dispatchers.IO + job)
    }

    // Parsed from text; anything other than "true" or "false" falls back to false
    var isDebug = "null".toBooleanStrictOrNull() ?: false
    internal var initAdListener: InitAdListener? = null
    var appVersion: String = ""
    var deviceType: String = "mobile"

    val adLoadListeners = CopyOnWriteArrayList<AppBackgroundListener>()

    val stateListener = AdControllerImpl(this)

    @Keep
    fun setIsDebug(isDebug: Boolean): WeldeRoAd {
        this.isDebug = isDebug
        return this
    }

    @Keep
    fun setInitAdListener(listener: InitAdListener): WeldeRoAd {
        this.initAdListener = listener
        return this
    }

    @Keep
    fun init(context: Context) {
        // Logging follows `isDebug` as it is when `init` is called; later changes to `isDebug` do
        // not affect it.
        Logger.adapterLogEnabled = isDebug
        // This is null when the manifest has no meta-data bundle or no such entry.
        AdUtils.serverBase = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        ).metaData?.getString("io.weldero.server")
        FullscreenAd.isShowing = false
        // The flag is compared with true, so both null and false continue. When it is true,
        // `onDone` fires and key checks, preferences, `initSdk` and adapter setup are all skipped.
        if (ConsentGate.consentGranted == true) {
            initAdListener?.onDone()
            return
        }

        // In debug mode a fixed key is used and the manifest key is never read.
        appKey = if (isDebug) {
            "pub-app-id-placeholder"
        } else {
            val applicationInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )

            val metaData = applicationInfo.metaData
            val key = metaData?.getString("io.weldero.key")
            // A missing or blank key reports INIT_ERROR to the listener first, then throws, so the
            // rest of `init` never runs.
            if (key == null || key.isBlank() || key.isEmpty()) {
                initAdListener?.onError(ErrorCode.INIT_ERROR)
                throw IllegalStateException("Missing required meta-data 'io.weldero.key' in AndroidManifest.xml")
            }


            key
        }

        // One handler instance is shared by `initSdk` and by the adapter initialization below.
        val errorHandler = InitErrorHandler(this)

        // Preferences are assigned before `initSdk` is launched.
        PrefsStore.sharedPreferences =
            context.getSharedPreferences("pub_star_prefs", Context.MODE_PRIVATE)


        // `initSdk` runs concurrently with the rest of `init`, so adapter initialization below can
        // start before it finishes.
        ioScope.launch {
            initSdk(this@WeldeRoAd, context, errorHandler)
        }

        (context.applicationContext).let { app ->
            if (app is Application){


                // If the interstitial host activity is still reachable, it is relaunched with
                // "NoUI", which its `else` branch handles by moving the task back.
                val activity = PrebidInterstitialAdActivity.activityRef

                if (activity != null) {
                    // The interstitial host activity is still alive: relaunch it without UI
                    if (activity.get() != null){
                        val intent = Intent(context, PrebidInterstitialAdActivity::class.java)
                        Logger.log("call noUI")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.action = "NoUI"
                        context.startActivity(intent)
                    }
                }
                val lifecycleObserver = ActivityLifecycleObserver
                // The same observer object is added on every `init` that reaches this point.
                ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
                val pair = ContextAdPair(context, this)

                // The `contains` check stops a pair equal to an existing one from being added
                // twice.
                if (lifecycleObserver.contexts.contains(pair).not()){
                    lifecycleObserver.contexts.add(pair)
                }
            }

        }


        //init sdk ad partner with app
        AdapterRegistry.initializeAdapters(
            AdNetworkRegistry.defaultNetworks,
            WelderoAdapterConfig(isDebug, context,
                "", "", "", "", "", "","","",""),
            InitCompletedLogger, errorHandler
        )
    }

}

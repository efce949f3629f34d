/*
 * Tracks load state and enforces per-placement impression caps for one ad. Frequency records keyed
 * by placementKey, or by the partner id when there is none, live in adConfigs. canLoadAd reads
 * them to decide whether a load may go ahead, reportImpression updates them after each show, and
 * they are saved through PreferenceCache under the partner name. Load outcomes pass through
 * loadAd, onLoadResult, onLoadFailed and onRejectedByFrequency, which notify the request's
 * listener and may schedule a timed retry. Error codes named in notifyError add this ad's configId
 * to the mediation reject list before the listener sees them, and closing an ad can start the next
 * load.
 */
package io.weldero.mobile.core.base

import ad.prebid.PrebidBannerAd
import ads.AdBase
import ads.BaseRewardedAd
import ads.BaseAppOpenAd
import ads.ExpiryTimer
import ads.Frequency
import ads.FullscreenAd
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads2.AdUnitImpressionStore
import app.ads2.FrequencyConfigStore
import app.ads2.Logger
import app.ads2.PreferenceCache
import app.ads2.RefreshScheduler
import app.ads2.RefreshTime
import app.ads2.SchedulerHolder
import app.ads2.TimeOut
import app.analytics.MetricEvent
import app.mediation.AppBackgroundListener
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.interfaces.AdLoaderListener
import io.weldero.mobile.core.interfaces.AdShowedListener
import io.weldero.mobile.core.models.ErrorCode
import io.weldero.mobile.testmode.TestModeActivity
import kotlinx.coroutines.launch
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

abstract class BaseAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long
) : AdBase(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {

    /**
     * Keyed by placementKey, or getPartnerId() when that is null. Entries are replaced with new
     * Frequency objects rather than changed in place.
     */
    var adConfigs: MutableMap<String, Frequency> = LinkedHashMap()

    open fun getPartnerName(): String {
        return this.javaClass.simpleName
    }

    /**
     * Key/value text without enclosing braces, handed to the test-mode screen by openTestMode.
     */
    val debugInfo: String
        get() {
            return buildString {
                append(
                    """
            "AdUnit": "$adUnitId",
            "PartnerID": "${getPartnerId()}",
            "Partner": "${getPartnerName()}",
            "Refresh/Timeout": "${refreshTimeout}",
            "ImpressionPer": "$impressionCount/${impressionPeriod}"
    """.trimIndent()
                )
            }
        }

    init {
        // Reads cached frequencies under getPartnerName(), the same key reportImpression saves under.
        adConfigs = PreferenceCache.loadEntries(getPartnerName())
    }

    var listener: AppBackgroundListener? = null

    /**
     * At most one timer is kept: startCountdown cancels the previous one, and loadAd, onLoadFailed
     * and destroy cancel and clear it.
     */
    @JvmField
    var countDownTimer: ExpiryTimer? = null

    // Hàm kiểm tra thời gian load
    fun isWithinRefresh(refresh: Long): Boolean {
        // A non-positive refresh means there is no window, so it always counts as within.
        // Otherwise, with refresh 30000 and the last load 10 s ago, the result is true.
        if (refresh <= 0) return true
        val elapsedTime = Date().time - lastLoadTime
        return elapsedTime < refresh
    }

    fun isWithinHours(hours: Long): Boolean {
        val elapsedTime = Date().time - lastLoadTime
        // Hours become milliseconds, so 2 hours compares against 7,200,000 ms since lastLoadTime.
        return elapsedTime < hours * 60 * 60 * 1000
    }

    fun canLoadAd(): Boolean {
        // The local cap applies only when both the period and the count are positive. In every
        // case the ad-unit-wide AdUnitImpressionStore check has the final say, and with no
        // adUnitId that check is treated as passed.
        if (impressionPeriod > 0 && impressionCount > 0) {
            Logger.logTqc("getAdConfigId() : $placementKey")
            val adCfg = placementKey ?: getPartnerId()
            val adConfig = adConfigs[adCfg]
            return if (adConfig != null) {
                // The record is started again with zero shows when the cap settings changed or the
                // period has run out. For example, with period 60000 and a record started 61 s
                // ago, the count resets even if it had reached the cap.
                if (adConfig.maxShow != impressionCount || adConfig.maxTime != impressionPeriod || System.currentTimeMillis() - adConfig.timeStart > impressionPeriod) {
                    adConfigs[adCfg] = Frequency(
                        impressionPeriod,
                        impressionCount,
                        System.currentTimeMillis(),
                        0
                    )
                    adUnitId?.let { AdUnitImpressionStore.canShow(it, System.currentTimeMillis()) } ?: true
                } else {
                    // Inside a still-valid window the load is refused once the count reaches the
                    // cap. With a cap of 3, countShow 3 gives false.
                    if (adConfig.countShow < impressionCount) {
                        adUnitId?.let {
                            AdUnitImpressionStore.canShow(
                                it,
                                System.currentTimeMillis()
                            )
                        } ?: true
                    } else {
                        false
                    }
                }
            } else {
                // With no record yet, a fresh one with zero shows is created, so reportImpression
                // finds it later.
                adConfigs[adCfg] = Frequency(
                    impressionPeriod,
                    impressionCount,
                    System.currentTimeMillis(),
                    0
                )
                adUnitId?.let { AdUnitImpressionStore.canShow(it, System.currentTimeMillis()) } ?: true
            }
        } else {
            return adUnitId?.let { AdUnitImpressionStore.canShow(it, System.currentTimeMillis()) } ?: true
        }
    }

    fun scheduleTimeout(adRequest: AdRequest) {
        // -1 turns timed retries off. Any other value is the delay in milliseconds.
        if (refreshTimeout == -1L) {
            return
        }
        val runnable = Runnable { retryLoad(this, adRequest) }
        val key = placementKey ?: getPartnerId()
        TimeOut(key, runnable)
        // The pending task under the same key is cancelled first, so at most one timeout per
        // placement is waiting. reportImpression also cancels it once the ad is shown.
        SchedulerHolder.cache[key]?.cancel(true)
        SchedulerHolder.cache[key] = SchedulerHolder.scheduler.schedule(
            runnable,
            refreshTimeout,
            TimeUnit.MILLISECONDS
        )
    }

    fun notifyError(listener: AdLoaderListener?, code: ErrorCode) {
        // For these codes this ad's configId joins the reject list before it is handed to the
        // listener, so the next config request skips it too. A load without a listener (a
        // preload) starts no retry, so it leaves the list as it is.
        if (listener != null && (code == ErrorCode.SHOW_ERROR || code == ErrorCode.LOADED_ERROR || code == ErrorCode.REJECT_BY_FREQUENCY)) {
            netLoader?.let { data ->
                if (data.configId !in data.mediationSource.rejectList) data.mediationSource.rejectList.add(data.configId)
            }
        }
        // Only load and show failures produce metrics. REJECT_BY_FREQUENCY is reported to the
        // listener without one.
        if (code == ErrorCode.LOADED_ERROR) {
            reportMetric(MetricEvent.Loader_Error, null)
        }
        if (code == ErrorCode.SHOW_ERROR) {
            reportMetric(MetricEvent.Show_Error, null)
        }
        if (listener != null) {
            // With no netLoader the listener gets an empty reject list.
            code.rejectList = netLoader?.mediationSource?.rejectList ?: mutableListOf()
            listener.onError(code)
        }
    }

    fun notifyShowError(listener: AdShowedListener?, code: ErrorCode) {
        // Unlike notifyError, the configId is rejected even when no listener is given, and no
        // metric is sent.
        if (code == ErrorCode.SHOW_ERROR || code == ErrorCode.LOADED_ERROR || code == ErrorCode.REJECT_BY_FREQUENCY) {
            netLoader?.let { data ->
                if (data.configId !in data.mediationSource.rejectList) data.mediationSource.rejectList.add(data.configId)
            }
        }
        if (listener != null) {
            code.rejectList = netLoader?.mediationSource?.rejectList ?: mutableListOf()
            listener.onError(code)
        }
    }

    fun scheduleRetry(view: View, adRequest: AdRequest) {
        if (refreshTimeout == -1L) return
        // Declared before it is assigned, so the runnable can pass itself to retryOnLifecycle,
        // which reschedules that same runnable while the activity is only CREATED.
        lateinit var runnable: Runnable
        runnable = Runnable {
            retryOnLifecycle(view, this, adRequest, runnable)
        }

        // The refresh entry is tagged with netLoader's lastLoadTime, or -1 when there is no
        // netLoader.
        RefreshScheduler.scheduleRefresh(
            view,
            RefreshTime(
                index = netLoader?.lastLoadTime ?: -1L,
                runnable = runnable
            ),
            refreshTimeout
        )
    }

    /**
     * Marks the ad as consumed and notifies the showed listener, then sends the metrics. After
     * that it updates the per-placement count, the per-ad-unit count and, once the cap is reached,
     * the ad unit's frequency list. Each store is saved on the IO scope, and the pending timeout
     * is cancelled.
     */
    open fun reportImpression(request: AdRequest) {
        if (this is FullscreenAd
            || this is BaseRewardedAd
            || this is BaseAppOpenAd
        ) {
            // A shared flag for all fullscreen, rewarded and app-open ads. onAdHidden and
            // onAdDismissed clear it.
            FullscreenAd.isShowing = true
        }
        isLoaded = false
        adLoader?.updateState(null, false)
        showedListener?.onAdShowed()
        Logger.logTqc("updateReportImpression : $placementKey")
        if (request.impression) {
            reportMetric(MetricEvent.Impression, null)

            val debugImpressionMsg = "Impression : ${toString()}"
            if (Logger.tqcLogEnabled || Logger.debugEnabled)
                Log.d("TQC-3", debugImpressionMsg)

            // Only requests that ask for impression reporting are updated here. The Viewability
            // metric below is sent in every case.
            request.updateImpression()
        }
        reportMetric(MetricEvent.Viewability, null)
        val adConfig = adConfigs[placementKey ?: getPartnerId()]
        if (adConfig != null) {
            // When the settings still match, the count goes up by one (2 becomes 3) and the start
            // time moves to now. When they don't, the count restarts at 1.
            if (adConfig.maxShow == impressionCount && adConfig.maxTime == impressionPeriod) {
                adConfigs[placementKey ?: getPartnerId()] =
                    Frequency(
                        impressionPeriod,
                        impressionCount,
                        System.currentTimeMillis(),
                        adConfig.countShow + 1
                    )
            } else {
                adConfigs[placementKey ?: getPartnerId()] =
                    Frequency(impressionPeriod, impressionCount, System.currentTimeMillis(), 1)
            }
        } else {
            adConfigs[placementKey ?: getPartnerId()] =
                Frequency(impressionPeriod, impressionCount, System.currentTimeMillis(), 1)
        }

        adUnitId?.let { adUnitId ->
            AdUnitImpressionStore.impressions.value[adUnitId]?.apply {
                // The ad-unit window restarts when it was never started or has run past maxTime.
                // currentShow grows only up to maxShow.
                if (startTime == 0L || System.currentTimeMillis() - startTime >= maxTime) {
                    startTime = System.currentTimeMillis()
                }
                if (currentShow < maxShow) {
                    currentShow++
                }
            }

            WeldeRoAd.sharedInstance.ioScope.launch {
                AdUnitImpressionStore.save()
            }
        }
        val adCfgId = placementKey ?: getPartnerId()

        val freq = adConfigs[adCfgId]
        val adUnit = adUnitId
        val placement = placementKey
        // Only a placement that has hit its cap inside the current window is written to
        // FrequencyConfigStore, and only when both the ad unit and the placement are known.
        if (freq != null && System.currentTimeMillis() - freq.timeStart < impressionPeriod && freq.countShow >= impressionCount && freq.maxShow > 0 && impressionPeriod > 0 && adUnit != null && placement != null) {
            // Drop expired entries before storing the current frequency for this placement
            FrequencyConfigStore.configs.value[adUnit]?.removeAll {
                // Expired entries are removed first, so the list keeps only caps that are still
                // active.
                System.currentTimeMillis() - it.second.timeStart >= it.second.maxTime
            }
            // The list is created and stored if the ad unit had none, so the add below is kept.
            val frequencies =
                FrequencyConfigStore.configs.value[adUnit] ?: CopyOnWriteArrayList()
            FrequencyConfigStore.configs.value[adUnit] = frequencies
            // Any older entry for this placement is removed first, so each placement appears at
            // most once.
            frequencies.removeAll { it.first == placement }
            frequencies.add(placement to freq)
            WeldeRoAd.sharedInstance.ioScope.launch {
                FrequencyConfigStore.save()
            }
        }
        // The key is read here, on the calling thread. The save runs later on the IO scope.
        val key = getPartnerName()
        WeldeRoAd.sharedInstance.ioScope.launch {
            PreferenceCache.save(key)
        }
        // The ad was shown, so the retry that scheduleTimeout queued for this key is no longer
        // needed.
        SchedulerHolder.cache[placementKey ?: getPartnerId()]?.cancel(true)
    }

    /**
     * Each attempt is counted as a plain inventory request or a prebid request. The load time is
     * then recorded, which isWithinRefresh and isWithinHours measure against.
     */
    fun loadAd(loaded: Boolean, request: AdRequest, allowTimeout: Boolean = false) {
        if (!isPrebidAd())
            reportMetric(MetricEvent.Pa_Inventories, null)
        else
            reportMetric(MetricEvent.Prebid_Request, null)

        lastLoadTime = System.currentTimeMillis()
        isLoaded = true
        // A finished load ends the expiry countdown started by startCountdown.
        countDownTimer?.cancel()
        countDownTimer = null
        // In both branches the listener hears onLoaded. When loaded is true, the follow-up step in
        // onLoadResultAfterLoad also runs.
        if (loaded) {
            request.adLoaderListener?.onLoaded()
            onLoadResultAfterLoad(request)
        } else {
            // The loader is told this ad is its current one. A timed retry is queued only when the
            // caller allows it.
            adLoader?.updateState(this, false)
            request.adLoaderListener?.onLoaded()
            if (allowTimeout) {
                scheduleTimeout(request)
            }
        }
    }

    /** After a load with auto-show, shows the ad. */
    open fun onLoadResultAfterLoad(request: AdRequest) {
        loadAd(request)
    }

    /**
     * The old timer is cancelled before a new one is made, so two expiries never run for the same
     * ad.
     */
    fun startCountdown(millisInFuture: Long, request: AdRequest) {
        countDownTimer?.cancel()

        countDownTimer = ExpiryTimer(millisInFuture, this, request)
        countDownTimer?.start()
    }

    /**
     * LOADED_ERROR goes through notifyError, which also puts the configId on the reject list when
     * there is a listener.
     */
    open fun onLoadFailed(request: AdRequest) {
        countDownTimer?.cancel()
        countDownTimer = null
        isLoaded = false
        notifyError(request.adLoaderListener, ErrorCode.LOADED_ERROR)
        adLoader?.updateState(null, false)
        if (isPrebidAd()) {
            reportMetric(MetricEvent.Prebid_Request, null)
        }
    }

    fun onRejectedByFrequency(request: AdRequest, allowTimeout: Boolean) {
        if (allowTimeout) {
            // With timeouts allowed and a view present, the view is cleared and a refresh is
            // scheduled on it. Without a view, no retry is scheduled.
            request.view?.apply {
                removeAllViews()
                scheduleRetry(this, request)
            }
        }
        adLoader?.updateState(null, false)

        notifyError(request.adLoaderListener, ErrorCode.REJECT_BY_FREQUENCY)
    }

    fun onLoadResult(success: Boolean, request: AdRequest, allowTimeout: Boolean) {
        if (success) {
            request.adLoaderListener?.onLoaded()
            onLoadResultAfterLoad(request)
        } else {
            if (allowTimeout) {
                // A failed load still counts as loaded while the last successful load is inside
                // the refresh window. For example, with refreshTimeout 30000 and the last load 10
                // s ago, the listener gets onLoaded. Once the window has passed, it gets
                // LOADED_ERROR instead.
                if (isWithinRefresh(refreshTimeout)) {
                    request.adLoaderListener?.onLoaded()
                } else {
                    notifyError(request.adLoaderListener, ErrorCode.LOADED_ERROR)
                }
            } else {
                request.adLoaderListener?.onLoaded()
            }
        }
    }

    fun onAdHidden(request: AdRequest) {
        val context = request.context
        // Taken first: the follow-up load below may replace showedListener with its own (null).
        val hideListener = showedListener
        if (Logger.debugEnabled) {
            val closeIntent = Intent("ACTION_CLOSE_TEST_MODE")
            // Closes the test-mode screen, which only exists when debug logging is on.
            LocalBroadcastManager.getInstance(context).sendBroadcast(closeIntent)
        }
        // The next request is built from the same context and keeps the load-next flag, so the
        // chain goes on after every close.
        if (request.isAllowLoadNext()) {
            adLoader?.updateState(null, true)
            val nextReq = AdRequest(AdRequest.Builder(request.context).isAllowLoadNext(true))
            loadAdOrRetry(nextReq, false)
        }
        System.currentTimeMillis()
        FullscreenAd.isShowing = false
        // Only fullscreen and app-open ads report the hide. Rewarded ads don't get onAdHide here.
        if ((this is FullscreenAd || this is BaseAppOpenAd) && hideListener != null) {
            hideListener.onAdHide(null)
        }
    }

    fun onAdDismissed(request: AdRequest) {
        // The shown ad is released before the next one loads, so the release does not end that load.
        destroy()
        if (request.isAllowLoadNext()) {
            adLoader?.updateState(null, true)
            val nextReq = AdRequest(AdRequest.Builder(request.context).isAllowLoadNext(true))
            loadAdOrRetry(nextReq, false)
        }
        System.currentTimeMillis()
        FullscreenAd.isShowing = false
    }

    fun openTestMode(context: Context) {
        val debugInfo = debugInfo
        // debugInfo is built before the debug check, but the screen opens only when debug logging
        // is on.
        if (!Logger.debugEnabled) return
        Intent(context, TestModeActivity::class.java).apply {
            putExtra("TEST_MODE_LOG", debugInfo)
            // Needed because the given context may not be an Activity, and Android requires a new
            // task in that case.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also { intent ->
            context.startActivity(intent)
        }
    }

    open fun isPrebidAd(): Boolean {
        return this is PrebidBannerAd
    }

    open fun destroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        // The listener is left in place on this ad. Only its entry in the shared adLoadListeners
        // is removed.
        listener?.let {
            // The listener is removed only if it is currently registered with the shared
            // reload listeners.
            if (WeldeRoAd.sharedInstance.adLoadListeners.contains(it)) {
                WeldeRoAd.sharedInstance.adLoadListeners.remove(it)
            }
        }
    }

    companion object {
        private fun retryLoad(self: BaseAd, request: AdRequest) {
            self.isLoaded = false
            // The retry runs on the scheduler's executor, so the load itself is passed to the main
            // scope. isLoaded is cleared first so the ad is treated as not loaded.
            WeldeRoAd.sharedInstance.mainScope.launch {
                self.loadAdOrRetry(request, false)
            }
        }

        private fun retryOnLifecycle(view: View, self: BaseAd, adRequest: AdRequest, runnable: Runnable) {
            when (val context = view.context) {
                is AppCompatActivity -> {
                    // Only AppCompatActivity hosts are checked for their lifecycle state. Any
                    // other context reloads at once.
                    when (context.lifecycle.currentState) {
                        // Started but not in front: a new refresh is scheduled with a new runnable
                        // instead of loading now.
                        Lifecycle.State.STARTED -> {
                            self.scheduleRetry(view, adRequest)
                        }

                        // In front: the current ad is released and a fresh load begins.
                        Lifecycle.State.RESUMED -> {
                            self.destroy()
                            self.loadAdOrRetry(adRequest, false)
                        }

                        // The host is gone, so no load happens and nothing is rescheduled.
                        Lifecycle.State.DESTROYED -> {
                            view.removeCallbacks(null)
                        }

                        // Not yet visible: the same runnable is queued again after another
                        // refreshTimeout.
                        Lifecycle.State.CREATED -> {
                            RefreshScheduler.scheduleRefresh(
                                view,
                                RefreshTime(
                                    index = self.netLoader?.lastLoadTime ?: -1L,
                                    runnable = runnable
                                ),
                                self.refreshTimeout
                            )
                        }

                        else -> {
                            // Only INITIALIZED reaches here. The state is logged, and no retry
                            // follows.
                            Logger.logTqc("lifecycleState : ${context.lifecycle.currentState}")
                        }
                    }
                }

                else -> {
                    self.destroy()
                    self.loadAdOrRetry(adRequest, false)
                }
            }
        }
    }
}

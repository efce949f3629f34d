/*
 * Banner ad on the InlineAd base. loadAdOrRetry checks frequency and size, then either reuses an
 * already loaded view or initializes the SDK with this ad's app key, letting BannerLoadCallback
 * create and load a MaxAdView. loadAd moves the loaded view into the request's container, reports
 * an impression and schedules the next refresh whenever a container exists. The adView field is
 * shared with the callback and listener classes, which replace or clear it.
 */
package ad.callbacks

import app.ads2.backgroundRes
import app.ads2.ctaColor
import app.ads2.md5
import app.ads2.toBannerTag
import app.sdk.AppLovinInitializer
import com.applovin.mediation.ads.MaxAdView
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import ads.InlineAd
import io.weldero.mobile.core.models.ErrorCode

class MaxBannerAdWrapper(id: String, adCode: String, appKeyId: String, refreshTimeout: Long, impressionPeriod: Long, impressionCount: Long) : InlineAd(id,adCode,appKeyId,refreshTimeout,impressionPeriod,impressionCount) {

    /**
     * Set by BannerLoadCallback, and cleared by MaxBannerListener after display or failure and by
     * destroy.
     */
    var adView: MaxAdView?= null
    override fun getPartnerName(): String {
        return "MAXBanner".md5()
    }

    override fun loadAdOrRetry(request: AdRequest, showOnLoad: Boolean) {
        if (!canLoadAd()) {
            onRejectedByFrequency(request,true)
            return
        }
        // Full-size requests are reported as load failures without contacting the SDK.
        if (request.toBannerTag() == BannerAdRequest.AdTag.Full){
           onLoadFailed(request)
            return
        }
        val container = request.getView()
        val context = request.context
        val listener = request.adLoaderListener

        // With a view already loaded, the listener hears at once and no new SDK request is made.
        // When showOnLoad is set, the view is also shown right away through loadAd.
        if (isLoaded) {
            if (showOnLoad) {
                listener?.onLoaded()
                loadAd(request)
            } else {
                listener?.onLoaded()
            }
            return
        }
        // The container is handed to InlineAd.prepareContainer with the request's colors and size
        // tag before initialization starts.
        if (container != null) {
            InlineAd.prepareContainer(context,container,request.ctaColor,request.backgroundRes,request.toBannerTag())
        }
        AppLovinInitializer.initialize(context, appKeyId, BannerLoadCallback(this,request,context,showOnLoad))
    }

    override fun loadAd(request: AdRequest) {
        val containerView = request.getView()
        showedListener = request.adShowedListener
        // Showing needs the loaded flag, a live view and a passed frequency check. Otherwise the
        // error tells the cause: REJECT_BY_FREQUENCY when frequency blocks, SHOW_ERROR for
        // anything else.
        if (isLoaded && adView != null && canLoadAd()) {
        if (containerView != null) {
            containerView.removeAllViews()
            containerView.addView(adView)
            addDebugLabel(request.context,containerView)
            reportImpression(request)
        }else{
            NoViewErrorCallback(this).invoke()
        }
        }
        else {
            notifyShowError(showedListener, if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        }
        // A retry is scheduled whenever there is a container, even after a show error.
        if (containerView != null) {
            scheduleRetry(containerView,request)
        }
    }

    override fun destroy() {
        super.destroy()
        adView?.destroy()
        adView = null
    }


}

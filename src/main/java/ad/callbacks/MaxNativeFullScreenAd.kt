/*
 * Full-screen ad drawn from a native ad. loadAdOrRetry checks frequency, then either reports a
 * cached ad at once or initializes the SDK and hands off to MaxNativeFullScreenLoadCallback.
 * loadAd builds the native layout through a binder and styles it from the request. It then renders
 * the cached ad into the layout and launches it full screen with MaxNativeFullScreenShowCallback.
 * The loader and loadedAd fields are read here but not assigned in this class, and destroy clears
 * the cached ad and the kept view.
 */
package ad.callbacks

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ads2.FullScreenAdLauncher
import app.ads2.backgroundRes
import app.ads2.ctaColor
import app.ads2.md5
import app.sdk.AppLovinInitializer
import ads.FullscreenAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

class MaxNativeFullScreenAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long
) : FullscreenAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {
    /**
     * Non-null means an ad is cached, and loadAdOrRetry then skips SDK initialization.
     */
    var loadedAd: MaxAd? = null
    /**
     * Used only to render the cached ad into the new view; when null, rendering is skipped but the
     * layout is still launched.
     */
    var loader: MaxNativeAdLoader? = null
    // FullScreenAdLauncher holds the shown view only weakly, so it is kept here until destroy.
    var shownView: View? = null
    override fun getPartnerName(): String {
        return "MaxNativeFullScreen".md5()
    }

    override fun loadAd(request: AdRequest) {
        showedListener = request.adShowedListener
        val context = request.context
        // A local copy, so the null check holds for a stable value while the field stays mutable.
        val loadedAd = loadedAd
        if (canShowNow() && loadedAd != null) {
            val nativeAdView = loadedAd?.let {
                val binder: MaxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.weldero_applovin_native_full)
                    .setTitleTextViewId(R.id.ad_headline)
                    .setBodyTextViewId(R.id.ad_body)
                    .setAdvertiserTextViewId(R.id.ad_advertiser)
                    .setIconImageViewId(R.id.ad_logo)
                    .setMediaContentViewGroupId(R.id.ad_media)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .build()

                val currentView = MaxNativeAdView(binder, context)
              // A value of -1 means no custom color. Any other value tints both the call-to-action
              // button and the ad badge.
              if (request.ctaColor != -1) {
                 currentView.findViewById<Button>(R.id.ad_call_to_action)?.apply {
                    backgroundTintList = ColorStateList.valueOf(request.ctaColor)
                }

                  currentView.findViewById<TextView>(R.id.tv_ads)?.apply {
                    backgroundTintList = ColorStateList.valueOf(request.ctaColor)
                }
              }
              // Likewise, -1 keeps the layout's own background.
              if (request.backgroundRes != -1){
                 currentView.setBackgroundResource(request.backgroundRes)
              }
                loader?.render(currentView, it)
                shownView = currentView
                FullScreenAdLauncher.launch(context, currentView, MaxNativeFullScreenShowCallback(this@MaxNativeFullScreenAd,request,context))
            }
            if (nativeAdView == null) {
                notifyShowError(showedListener, ErrorCode.LOADED_ERROR)
                return
            }
            return
        }
        // Reached when canShowNow is false or nothing is cached. The code separates frequency
        // blocking from a plain show failure.
        notifyShowError(
            showedListener,
            if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
        )
    }

    override fun loadAdOrRetry(request: AdRequest, retry: Boolean) {
        if (!canLoadAd()) {
            onRejectedByFrequency(request, true)
            return
        }
        val context = request.context
        // A cached ad goes straight to onLoadResult with false, with no SDK call.
        if (loadedAd != null) {
            onLoadResult(retry, request, false)
            return
        }
        // The SDK is initialized with this ad's app key before every fresh load, and
        // MaxNativeFullScreenLoadCallback takes over afterwards.
        AppLovinInitializer.initialize(
            context,
            appKeyId,
            MaxNativeFullScreenLoadCallback(this, request, context, retry)
        )
    }

    /**
     * Adds the loaded flag to the base class's own conditions.
     */
    override fun canShowNow(): Boolean {
        return isLoaded && super.canShowNow()
    }

    /**
     * The base class runs first; loader is left as it is.
     */
    override fun destroy() {
        super.destroy()
        loadedAd = null
        shownView = null
    }
}

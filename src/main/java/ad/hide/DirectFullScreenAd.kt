/*
 * Shows a house ad from adContent as a full-screen activity. loadAdOrRetry checks only frequency
 * and whether adContent exists before handing off to the base loadAd(retry, request).
 * loadAd(request) then requires canShowNow, isLoaded and data, inflates the full-screen layout and
 * binds it with a DirectAdBinder. It wraps the view, the binder and the subclass's HideListener in
 * a FullScreenAdView kept in fullScreenAdView, then launches it and reports the impression.
 */
package ad.hide

import ads.BaseRewardedAd
import ads2.AdContent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

/**
 * Full-screen house ad shown by FullDirectAdActivity from the config's adContent. It is loaded as
 * soon as the content is there; showing binds it and opens the activity.
 */
abstract class DirectFullScreenAd(
    adId: String, adCode: String, appKeyId: String, timeDelay: Long, timeOut: Long, maxShow: Long,
    val adContent: AdContent?
) : BaseRewardedAd(adId, adCode, appKeyId, timeDelay, timeOut, maxShow) {

    /**
     * Kept here because FullDirectAdActivity holds it only weakly.
     */
    var fullScreenAdView: FullScreenAdView? = null

    open val type = AdType.Interstitial

    abstract fun hideListener(request: AdRequest, view: View): HideListener

    /**
     * A test ad skips metrics, and missing content or a missing flag counts as not a test.
     */
    override val shouldSkipMetrics: Boolean get() = adContent?.data?.isTestAd ?: false

    override fun loadAdOrRetry(request: AdRequest, retry: Boolean) {
        // Frequency is checked first, so a frequency-blocked unit with no adContent still reports
        // rejection, not a load failure.
        if (!canLoadAd()) {
            onRejectedByFrequency(request, false)
        } else if (adContent == null) {
            onLoadFailed(request)
        } else {
            loadAd(retry, request)
        }
    }

    override fun loadAd(request: AdRequest) {
        showedListener = request.adShowedListener
        val data = adContent?.data
        if (!canShowNow() || !isLoaded || data == null) {
            // REJECT_BY_FREQUENCY is reported only when canLoadAd is false; any other unmet
            // condition gives SHOW_ERROR.
            notifyShowError(showedListener, if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
            return
        }
        val context = request.context
        val view = LayoutInflater.from(context).inflate(R.layout.weldero_direct_native_full, null) as ViewGroup
        val controller = DirectAdBinder(this, context, data)
        controller.container = view
        // Every looked-up id must exist in the layout, or the !! throws a NullPointerException
        // during show.
        controller.bind(
            view.findViewById<View>(R.id.ad_logo)!!, view.findViewById<TextView>(R.id.ad_headline)!!,
            view.findViewById<TextView>(R.id.ad_body)!!, view.findViewById<ImageView>(R.id.ad_icon)!!,
            view.findViewById<TextView>(R.id.ad_call_to_action)!!, view.findViewById<ViewGroup>(R.id.ad_video)!!,
            view.findViewById<WebView>(R.id.web)!!, request
        )
        val adView = FullScreenAdView(view, controller, hideListener(request, view))
        fullScreenAdView = adView
        context.launch(adView, type, adCode)
        reportImpression(request)
    }
}

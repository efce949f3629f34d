/*
 * Builds, loads and shows an MRAID web view banner in two phases. loadAdOrRetry checks frequency,
 * prepares the container, and puts a new invisible MraidWebView into it, sized from the request's
 * size tag. It then hands that view the ad HTML and an MraidBridge that carries a
 * LoadCompletionTask. loadAd later makes that view visible and reports an impression, but only
 * when the view exists, frequency allows it and isLoaded is true. The two methods share
 * bannerView, isLoaded and netLoader, and a preloadSkipShow call on an ad that is already loaded
 * goes straight through loadAd.
 */
package app.ads.banner

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import ads.InlineAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.base.BannerAdRequest.AdTag.Big
import io.weldero.mobile.core.base.BannerAdRequest.AdTag.Full
import io.weldero.mobile.core.base.BannerAdRequest.AdTag.Medium
import io.weldero.mobile.core.base.BannerAdRequest.AdTag.Small
import io.weldero.mobile.core.base.NativeAdRequest
import io.weldero.mobile.core.models.ErrorCode
import app.ads2.MraidBridge
import app.ads2.CurrentAppOrientation
import app.ads2.Dimensions
import app.ads2.ExpandProperties
import app.ads2.MraidWebView
import app.ads2.Orientation
import app.ads2.OrientationProperties
import app.ads2.PlacementType
import app.ads2.Position
import app.ads2.ResizeProperties
import app.ads2.ViewState

/**
 * ORTB HTML banner built on InlineAd. It creates an MraidWebView sized by the request's tag, loads ad
 * HTML into it and reports through the request's listeners.
 */
class OrtbBannerAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long
) : InlineAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {

    @JvmField
    var bannerView: MraidWebView? = null

    /**
     * Show path. The view is made visible only when it already exists, frequency allows and it is
     * loaded.
     */
    override fun loadAd(
        request: AdRequest
    ) {
        val container = request.view
        val listener = request.adShowedListener

        // When any of these three checks fails, nothing is shown and no error is reported; the
        // call only falls through to scheduleRetry.
        if(bannerView != null) {
            if (canLoadAd()) {
                if (isLoaded) {
                    bannerView?.let {
                        it.visibility = View.VISIBLE
                        // The order here is that the view becomes visible, then the show listener
                        // is stored, and only then is the impression reported.
                        showedListener = listener
                        reportImpression(request)
                    } ?: notifyShowError(listener, ErrorCode.SHOW_ERROR)

                }
            }
        }

        // Runs on every call whose request has a container, whether or not the banner was shown
        // above.
        container?.let {

            scheduleRetry(it, request)
        }
    }

    override fun loadAdOrRetry(
        request: AdRequest,
        preloadSkipShow: Boolean
    ) {
        // When frequency does not allow it, nothing loads: the container is cleared and the caller receives
        // REJECT_BY_FREQUENCY.
        if (canLoadAd()) {
            val container = request.view
            val context = request.context
            val listener = request.adLoaderListener

            // An ad that is already loaded reuses the existing bannerView: with preloadSkipShow
            // the caller gets onLoaded and the ad is then shown through loadAd, and otherwise the
            // caller only gets onLoaded.
            if (isLoaded) {
                if (preloadSkipShow) {
                    listener?.onLoaded()
                    loadAd(request)
                } else {
                    listener?.onLoaded()
                }
            } else {
                container?.let {
                    // When the request is not a BannerAdRequest, the CTA colour falls back to
                    // white and the background to -1.
                    InlineAd.prepareContainer(
                        context,
                        container,
                        (request as? BannerAdRequest)?.colorCTA ?: Color.WHITE,
                        (request as? BannerAdRequest)?.backgroundResource
                            ?: -1,
                        (request as? BannerAdRequest)?.tag ?: if(request is NativeAdRequest) {
                            // Maps a native size type onto a banner tag, and any other type
                            // becomes Small.
                            when(request.sizeType) {
                                NativeAdRequest.Type.Medium -> Medium
                                NativeAdRequest.Type.Big -> Big
                                NativeAdRequest.Type.Full -> Full
                                else -> Small
                            }
                        } else Small
                    )
                }
                // Uses the same mapping as the tag given to prepareContainer, so the container and
                // the view agree; for example, a NativeAdRequest with type Big gives Big and so
                // 250dp.
                val sizeTag = (request as? BannerAdRequest)?.tag ?: if (request is NativeAdRequest) {
                    when (request.sizeType) {
                        NativeAdRequest.Type.Medium -> Medium
                        NativeAdRequest.Type.Big -> Big
                        NativeAdRequest.Type.Full -> Full
                        else -> Small
                    }
                } else Small

                // Height in pixels by tag: Big is 250dp, Medium 100dp, and Small and Full 60dp. At
                // density 2.0, Medium gives 200px, and toInt drops any fraction.
                val sizeInPx = when (sizeTag) {
                    Big -> TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        250f,
                        context.resources.displayMetrics
                    ).toInt()

                    Medium -> TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        100f,
                        context.resources.displayMetrics
                    ).toInt()

                    else -> TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        60f,
                        context.resources.displayMetrics
                    ).toInt()
                }
                // A new view is created on every load that has not finished, and it replaces any
                // earlier reference.
                bannerView = MraidWebView(context)
                bannerView?.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    sizeInPx
                )
                // Clearing the container first leaves the new banner as its only child.
                container?.removeAllViews()
                container?.addView(bannerView)

                // The view stays hidden until loadAd makes it visible after loading.
                bannerView?.visibility = View.INVISIBLE

                // Both positions use the full screen width and height.
                val defaultPosition = Position(
                    context.resources.displayMetrics.widthPixels,
                    context.resources.displayMetrics.heightPixels
                )
                val customPosition = Position(
                    context.resources.displayMetrics.widthPixels,
                    context.resources.displayMetrics.heightPixels
                )
                // The maximum size is the screen width by the banner height; for example, 1080
                // pixels wide with Medium at density 2.0 gives 1080x200.
                val maxSize = Dimensions(
                    context.resources.displayMetrics.widthPixels,
                    sizeInPx
                )

                val screenSize = Dimensions(
                    context.resources.displayMetrics.widthPixels,
                    context.resources.displayMetrics.heightPixels
                )
                val viewState = ViewState.Loading
                val placementType = PlacementType.Inline
                // Any configuration that is not portrait, including an undefined one, is treated
                // as landscape.
                val orientation =
                    if (context.resources.configuration.orientation == ORIENTATION_PORTRAIT)
                        Orientation.Portrait else Orientation.Landscape
                val orientationProperty = CurrentAppOrientation(orientation)

                // The expand and resize properties also use the screen width by the banner height.
                val expandProperties =
                    ExpandProperties(
                        context.resources.displayMetrics.widthPixels,
                        sizeInPx,
                        false
                    )
                val resizeProperties = ResizeProperties(
                    context.resources.displayMetrics.widthPixels,
                    sizeInPx,
                    "top",
                    true
                )
                // This takes the orientation's value form, while orientationProperty wraps the
                // enum itself.
                val orientationProperties = OrientationProperties(
                    false,
                    if (context.resources.configuration.orientation == ORIENTATION_PORTRAIT)
                        Orientation.Portrait.value else Orientation.Landscape.value
                )
                // The callback goes into MraidBridge and runs when the page has loaded. It receives
                // preloadSkipShow, the listener and the request.
                val callBack = LoadCompletionTask(this, preloadSkipShow, listener, request)

                // If netLoader, adConfig, data or html is null, an empty string is loaded instead
                // of the call failing.
                bannerView?.loadHtml(
                    netLoader?.adConfig?.data?.html.orEmpty(),
                    MraidBridge(
                        expandProperties,
                        resizeProperties,
                        orientationProperties,
                        orientationProperty,
                        maxSize,
                        screenSize,
                        customPosition,
                        defaultPosition,
                        callBack
                    )
                )
            }
        } else {
            // A rejected call still clears the container and passes it to scheduleRetry before the
            // error is sent.
            request.view?.let {
                it.removeAllViews()
                scheduleRetry(it, request)
            }
            notifyError(
                request.adLoaderListener,
                ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }
}

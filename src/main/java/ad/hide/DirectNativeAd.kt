/*
 * A native ad built from prefetched AdContent. loadAdOrRetry puts a loading placeholder in the
 * request's view, then builds a DirectAdBinder with an inflated container and stores it in
 * nativeViews. loadAd later attaches that container, fills the body, applies the CTA colour and
 * background, and reports the impression. It then clears nativeViews, so the next show must load
 * again. Standard sizes use fixed layouts and fixed view ids, while Custom requests with a view
 * binder inflate the caller's layout inside a wrapper. Both entry points do their work only when
 * canLoadAd allows it.
 */
package ad.hide

import ads.InlineAd
import ads2.AdContent
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.NativeAdRequest
import io.weldero.mobile.core.models.ErrorCode
import app.ads2.AdUtils

class DirectNativeAd(adId : String,adCode : String,appKeyId : String,timeDelay : Long,timeOut : Long,maxShow : Long,val adContent: AdContent?):
    InlineAd(adId, adCode, appKeyId, timeDelay,timeOut,maxShow) {
    /**
     * Test ads never count toward metrics. A missing adContent or missing data counts as not a test ad.
     */
    override val shouldSkipMetrics: Boolean get() = adContent?.data?.isTestAd ?: false

    /**
     * Shows the ad already prepared by loadAdOrRetry in adRequest.view. scheduleRetry runs whenever
     * a view was given, even after an error.
     */
    override fun loadAd(adRequest: AdRequest) {
        val contentView = adRequest.view
        val context = adRequest.context
        // This is stored before any branch, so every error path below reports to this request's
        // listener.
        showedListener = adRequest.adShowedListener
        // Set only when adLoader exists after the container is attached; a null container or a
        // missing adLoader leaves it false, which ends in SHOW_ERROR.
        var callShow = false
        val adView = nativeViews
        // Both the frequency check and views prepared by loadAdOrRetry are required; otherwise the
        // view is emptied and the failing reason is reported.
        if (canLoadAd() && adView != null) {

            if (contentView != null) {
                adView.container?.let { adContainer ->
                    contentView.addView(adContainer)
                    nativeViews?.let { views ->

                        val desc = adContainer.findViewById<TextView>(R.id.ad_body)
                        val data = views.adData
                        if (data.isTestAd) {
                            // The body is a format template filled with a size value and the container width
                            val currentText = data.body
                            val layoutWidth = contentView.width.toString()
                            val sizeType = AdUtils.toNativeSizeType(adRequest)
                            // Example: a Medium request in a view 360 px wide formats the body
                            // with "100" and "360"; Big and any other type use "250". The width is
                            // 0 if the view has not been laid out yet.
                            desc?.text = when (sizeType) {
                                NativeAdRequest.Type.Medium -> currentText.format("100", layoutWidth)
                                NativeAdRequest.Type.Small -> currentText.format("50", layoutWidth)
                                else -> currentText.format("250", layoutWidth)
                            }
                        } else {
                            desc?.text = data.body
                        }
                    }

                    // Set CTA Color and Background for Non-Custom Sizes
                    val type = AdUtils.toNativeSizeType(adRequest)
                    if (type != NativeAdRequest.Type.Custom) {
                        // -1 means no colour was given, matching the default loadAdOrRetry uses
                        // for colorCTA; the tint goes on both the CTA button and the tv_ads label.
                        if (AdUtils.getCtaColor(adRequest) != -1) {
                            adContainer.findViewById<Button>(R.id.ad_call_to_action)?.backgroundTintList = ColorStateList.valueOf(AdUtils.getCtaColor(adRequest))
                            adContainer.findViewById<TextView>(R.id.tv_ads)?.backgroundTintList = ColorStateList.valueOf(AdUtils.getCtaColor(adRequest))
                        }

                        // The same -1 marker means no background resource.
                        if (AdUtils.getBackgroundRes(adRequest) != -1) {
                            adContainer.setBackgroundResource(AdUtils.getBackgroundRes(adRequest))
                        }
                    }

                    // The container now has a parent; the next show needs a new load.
                    nativeViews = null
                    // The impression is reported only after the container is attached to the
                    // caller's view.
                    reportImpression(adRequest)
                    // A new request built from only the context preloads the next ad without
                    // retrying on failure. nativeViews was cleared just above, so loadAdOrRetry
                    // builds fresh views instead of returning early.
                    if (adRequest.isAllowLoadNext) {
                        val request = AdRequest(AdRequest.Builder(context))
                        loadAdOrRetry(request, false)
                        adLoader?.let {
                            // updateState gets true here and false in the other branch, following
                            // isAllowLoadNext.
                            it.updateState(null, true)
                            callShow = true
                        }
                    } else {
                        adLoader?.let {
                            it.updateState(null, false)
                            callShow = true
                        }
                    }
                }

                if (!callShow){
                    notifyShowError(showedListener, ErrorCode.SHOW_ERROR)
                }
            } else {
                // With no view to attach to, nativeViews stays set, so a later call that has a
                // view can still show these prepared views.
                showedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }


        } else {
            contentView?.removeAllViews()
            // When both checks fail, the frequency rejection wins and REJECT_BY_FREQUENCY is
            // reported.
            val error =
                if (!canLoadAd()) ErrorCode.REJECT_BY_FREQUENCY else ErrorCode.SHOW_ERROR
            notifyShowError(showedListener, error)
        }
        contentView?.let { co ->
            scheduleRetry(co, adRequest)
        }
    }

    /**
     * Prepares views for a later loadAd. When views already exist, it only reports the result and
     * does not rebuild; a frequency rejection goes to onRejectedByFrequency instead.
     */
    override fun loadAdOrRetry(adRequest: AdRequest, reloadOnFailed: Boolean) {
        if (canLoadAd()) {
            val contentView = adRequest.view
            val context = adRequest.context
            val nativeAdView = nativeViews
            // Prepared views are reused as they are: onLoadResult is called with false and nothing
            // is inflated again.
            if (nativeAdView != null) {
                onLoadResult(reloadOnFailed, adRequest, false)
                return
            }

            // The placeholder matching the size type goes into the request's view, if there is
            // one, before the real views are built.
            contentView?.let {
                val sizeType = AdUtils.toNativeSizeType(adRequest)
                val nativeRequest = adRequest as? NativeAdRequest
                // -1 marks no colour or no background, including when the request is not a
                // NativeAdRequest.
                val color = nativeRequest?.colorCTA ?: -1
                val backgroundRes = nativeRequest?.backgroundResource ?: -1
                when (sizeType) {
                    NativeAdRequest.Type.Small -> InlineAd.inflateShimmerAd(
                        context, it,
                        R.layout.weldero_shimmer_native_small, color, backgroundRes
                    )

                    NativeAdRequest.Type.Medium -> InlineAd.inflateShimmerAd(
                        context, it,
                        R.layout.weldero_shimmer_native_medium, color, backgroundRes
                    )

                    NativeAdRequest.Type.Big -> InlineAd.inflateShimmerAd(
                        context, it,
                        R.layout.weldero_shimmer_native_big, color, backgroundRes
                    )

                    NativeAdRequest.Type.Custom -> {
                        // Custom layouts show the loading view supplied by the binder
                        val loadingView = nativeRequest?.nativeAdViewBinder?.loadingView
                        // Without a loading view from the binder, the view keeps its current
                        // children.
                        if (loadingView != null) {
                            it.removeAllViews()
                            it.addView(loadingView)
                        }
                    }

                    else -> InlineAd.inflateShimmerAd(
                        context, it,
                        R.layout.weldero_shimmer_native_small, color, backgroundRes
                    )
                }
            }

            // A missing adContent or data skips building and ends in onLoadFailed.
            adContent?.data?.let { adRes ->
                val binder = DirectAdBinder(this, context, adRes)

                nativeViews = binder

                val sizeType = AdUtils.toNativeSizeType(adRequest)
                // Custom requests must be NativeAdRequest instances, because this cast throws
                // ClassCastException for any other request type.
                val viewBinder = if (sizeType == NativeAdRequest.Type.Custom) (adRequest as NativeAdRequest).nativeAdViewBinder else null
                // A Custom request with no view binder falls back to the small standard layout,
                // because the when below maps Custom to its else branch.
                if (sizeType != NativeAdRequest.Type.Custom || viewBinder == null) {
                    // Standard Layouts
                    val layoutId: Int = when (sizeType) {
                        NativeAdRequest.Type.Small -> R.layout.weldero_direct_native_small
                        NativeAdRequest.Type.Medium -> R.layout.weldero_direct_native_medium
                        NativeAdRequest.Type.Big -> R.layout.weldero_direct_native_big
                        else -> R.layout.weldero_direct_native_small
                    }
                    // The container is inflated without a parent, so loadAd can later add it to
                    // the request's view.
                    val adView = LayoutInflater.from(context).inflate(
                        layoutId, null
                    ) as ViewGroup

                    val icon = adView.findViewById<ImageView>(R.id.ad_icon)
                    val headline = adView.findViewById<TextView>(R.id.ad_headline)
                    val body = adView.findViewById<TextView>(R.id.ad_body)
                    val logo =
                        adView.findViewById<View>(R.id.ad_logo)
                    val cta = adView.findViewById<TextView>(R.id.ad_call_to_action)
                    val mediaLayout = adView.findViewById<ViewGroup>(R.id.ad_video)
                    val web = adView.findViewById<WebView>(R.id.web)
                    binder.container = adView
                    // Every id must exist in the chosen layout; otherwise the !! checks throw
                    // NullPointerException before bind runs.
                    binder.bind(
                        logo!!,
                        headline!!, body!!, icon!!, cta!!, mediaLayout!!, web!!, adRequest
                    )
                } else {
                    // Custom Layout Logic
                    val adView = LayoutInflater.from(context)
                        .inflate(R.layout.weldero_ortb_native_custom, null) as FrameLayout

                    // attachToRoot true makes the caller's layout a child of the wrapper
                    // FrameLayout.
                    LayoutInflater.from(context).inflate(viewBinder.layoutId, adView as ViewGroup,true)

                    // Frame pinned to the top-right corner of the custom layout
                    val clipFrame = RelativeLayout(context)
                    val lp = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                    clipFrame.layoutParams = lp
                    // clipFrame is added after the custom layout, so it sits above it, and it is
                    // passed to bind where the standard path passes ad_logo.
                    adView.addView(clipFrame)
                    // These ids come from the caller's view binder; a missing one makes the
                    // matching !! below throw.
                    val headline = adView.findViewById<TextView>(viewBinder.titleTextViewId)
                    val body = adView.findViewById<TextView>(viewBinder.bodyTextViewId)
                    val icon = adView.findViewById<ImageView>(viewBinder.iconImageViewId)
                    val cta = adView.findViewById<TextView>(viewBinder.callToActionButtonId)
                    val mediaFrame = adView.findViewById<ViewGroup>(viewBinder.mediaContentViewGroupId)
                    // Unlike the standard path, the WebView is created in code and added last, so
                    // it fills the wrapper above the custom layout and clipFrame.
                    val webView = WebView(context).apply {
                        layoutParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    adView.addView(webView)
                    binder.container = adView
                    binder.bind(
                        clipFrame,
                        headline!!, body!!, icon!!, cta!!, mediaFrame!!, webView, adRequest
                    )
                }

                // Hands off to the inherited loadAd with the retry flag; the return keeps
                // onLoadFailed from running after a successful build.
                loadAd(reloadOnFailed, adRequest)
                return
            }
            onLoadFailed(adRequest)
        } else {
            onRejectedByFrequency(adRequest, true)
        }
    }

    /**
     * Non-null once loadAdOrRetry has built views for adContent, until they are shown.
     */
    var nativeViews: DirectAdBinder? = null


}

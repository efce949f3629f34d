/*
 * Turns a fetched Prebid native ad into a view for a WeldeRoNativeAd. render picks one of two
 * layout paths. For a Custom-sized native request with a view binder, it inflates the custom
 * frame, puts the binder's layout inside it and finds views by the binder's ids. Otherwise it
 * inflates the big, medium or small built-in layout and finds views by fixed ids. Either way,
 * container is set before bindViews fills text, tints and adds the sponsored label, loads images
 * and registers click views. render returns true on every path that finishes; a missing view
 * throws instead.
 */
package ad.prebid

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ad.config.BitmapLoadTask
import app.ads2.AdUtils
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.base.NativeAdRequest
import org.prebid.mobile.PrebidNativeAd

class NativeAdRenderer(
    private val ad: WeldeRoNativeAd,
    private val context: Context,
    private val nativeAd: PrebidNativeAd,
) {
    /**
     * Root view that WeldeRoNativeAd.loadAd attaches to the screen. It is null until render runs.
     */
    var container: ViewGroup? = null

    fun render(
        adRequest: AdRequest
    ): Boolean {
        // A Custom request without a binder falls through to the built-in path below, where it
        // takes the small layout through the else branch.
        if (AdUtils.toNativeSizeType(adRequest) == NativeAdRequest.Type.Custom) {
            // This cast throws ClassCastException for any request that toNativeSizeType reports as
            // Custom but that is not a NativeAdRequest.
            val request = (adRequest as NativeAdRequest)
            val nativeAdViewBinder = request.nativeAdViewBinder
            if (nativeAdViewBinder != null) {
                val mainView = LayoutInflater.from(context).inflate(R.layout.weldero_ortb_native_custom, null) as FrameLayout
                // attachToRoot is true, so the binder's layout becomes a child of the custom frame
                // and findViewById on mainView reaches its views.
                LayoutInflater.from(context).inflate(nativeAdViewBinder.layoutId, mainView, true)
                // The app's layout has no fixed slot for the sponsored label. This RelativeLayout
                // is added after it, drawn above it in the frame, and bindViews writes the label
                // into it.
                val rl = RelativeLayout(context)
                rl.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                }
                mainView.addView(rl)
                val adTitle = mainView.findViewById<TextView>(nativeAdViewBinder.titleTextViewId)
                val adBody = mainView.findViewById<TextView>(nativeAdViewBinder.bodyTextViewId)
                val adIcon = mainView.findViewById<ImageView>(nativeAdViewBinder.iconImageViewId)
                val adAction = mainView.findViewById<TextView>(nativeAdViewBinder.callToActionButtonId)
                val mediaView = mainView.findViewById<ViewGroup>(nativeAdViewBinder.mediaContentViewGroupId)

                container = mainView
                // rl is never null here. The other views throw NullPointerException if the
                // binder's ids are missing from its layout.
                bindViews(rl!!, adTitle!!, adBody!!, adIcon!!, adAction!!, mediaView!!, adRequest)

                return true
            }
        }
        // For example, a Medium request inflates the medium layout, while Small, Custom without a
        // binder and any other type all inflate the small one.
        val type = AdUtils.toNativeSizeType(adRequest)
        val layoutId = when (type) {
            NativeAdRequest.Type.Big -> {
                R.layout.weldero_ortb_native_big
            }
            NativeAdRequest.Type.Medium -> {
                R.layout.weldero_ortb_native_medium
            }
            else -> {
                R.layout.weldero_ortb_native_small
            }
        }
        val mainView = LayoutInflater.from(context).inflate(layoutId, null)

        val rl = mainView.findViewById<RelativeLayout>(R.id.ad_icon)
        val adTitle = mainView.findViewById<TextView>(R.id.ad_headline)
        val adBody = mainView.findViewById<TextView>(R.id.ad_body)
        val adIcon = mainView.findViewById<ImageView>(R.id.ad_logo)
        val adAction = mainView.findViewById<TextView>(R.id.ad_call_to_action)
        val mediaView = mainView.findViewById<ViewGroup>(R.id.ad_video)

        container = mainView as ViewGroup
        bindViews(rl!!, adTitle!!, adBody!!, adIcon!!, adAction!!, mediaView!!, adRequest)

        return true
    }

    private fun bindViews(rl: RelativeLayout, adTitle: TextView, adBody: TextView, adIcon: ImageView, adAction: TextView, mediaView: ViewGroup, adRequest: AdRequest) {
        adTitle.text = nativeAd.title
        adBody.text = nativeAd.description

        val tv = TextView(context)
        tv.text = nativeAd.sponsoredBy
        tv.textSize = 8f

        val ctaColor = when(adRequest) {
            is BannerAdRequest -> adRequest.getColorCTA()
            is NativeAdRequest -> adRequest.getColorCTA()
            else -> Color.WHITE
        }
        // White means "no tint", so an explicit white CTA colour leaves the label's default
        // background unchanged.
        if (ctaColor != Color.WHITE)
            tv.backgroundTintList = ColorStateList.valueOf(ctaColor)

        // The label is pinned to the top end of rl and keeps its text's own size.
        rl.addView(tv, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        })

        // The icon image is loaded by BitmapLoadTask straight into the layout's logo view, using
        // the ad's icon URL.
        BitmapLoadTask(adIcon).execute(nativeAd.iconUrl)
        adAction.text = nativeAd.callToAction

        val iv = ImageView(context)
        iv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The main image goes into a new full-size ImageView added to mediaView. Any views already
        // in mediaView stay.
        mediaView.addView(iv)
        BitmapLoadTask(iv).execute(nativeAd.imageUrl)

        // Clicks on the listed views are reported through a WeldeRoNativeAdEventListener bound to ad.
        container?.let {
            nativeAd.registerView(it, listOf(adIcon, adAction, adTitle, adBody, mediaView), WeldeRoNativeAdEventListener(ad))
        }
    }
}

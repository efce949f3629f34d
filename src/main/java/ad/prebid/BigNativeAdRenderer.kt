/*
 * Builds the big native ad view for a full-screen native ad. render inflates the big layout, finds
 * its six child views, stores the root in container and then passes everything to bindViews.
 * bindViews fills in the text, adds a small sponsored-by label and starts the image loads. It then
 * registers container with the Prebid ad so that clicks reach owner. render must run before
 * container is read.
 */
package ad.prebid

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ad.config.BitmapLoadTask
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.base.NativeAdRequest
import org.prebid.mobile.PrebidNativeAd

class BigNativeAdRenderer(
    private val owner: NativeFullScreenAd,
    private val context: Context,
    private val nativeAd: PrebidNativeAd,
) {
    /**
     * Root of the inflated layout. It is null until render sets it, and it is assigned before
     * bindViews runs because bindViews registers clicks against it.
     */
    var container: ViewGroup? = null

    fun render(adRequest: AdRequest) {
        val mainView = LayoutInflater.from(context).inflate(R.layout.weldero_ortb_native_big, null)

        val rl = mainView.findViewById<RelativeLayout>(R.id.ad_icon)
        val adTitle = mainView.findViewById<TextView>(R.id.ad_headline)
        val adBody = mainView.findViewById<TextView>(R.id.ad_body)
        val adIcon = mainView.findViewById<ImageView>(R.id.ad_logo)
        val adAction = mainView.findViewById<TextView>(R.id.ad_call_to_action)
        val mediaView = mainView.findViewById<ViewGroup>(R.id.ad_video)

        container = mainView as ViewGroup
        // Each !! throws NullPointerException if the layout lacks that id, before any view is
        // bound.
        bindViews(rl!!, adTitle!!, adBody!!, adIcon!!, adAction!!, mediaView!!, adRequest)
    }

    private fun bindViews(rl: RelativeLayout, adTitle: TextView, adBody: TextView, adIcon: ImageView, adAction: TextView, mediaView: ViewGroup, adRequest: AdRequest) {
        adTitle.text = nativeAd.title
        adBody.text = nativeAd.description

        val tv = TextView(context)
        tv.text = nativeAd.sponsoredBy
        tv.textSize = 8f

        // Only banner and native requests supply a colour. Any other request gets white, which the
        // check below treats as "no tint".
        val ctaColor = when(adRequest) {
            is BannerAdRequest -> adRequest.getColorCTA()
            is NativeAdRequest -> adRequest.getColorCTA()
            else -> Color.WHITE
        }
        if (ctaColor != Color.WHITE)
            tv.backgroundTintList = ColorStateList.valueOf(ctaColor)

        // The label keeps its text's own size and sits at the top end of the ad_icon
        // RelativeLayout.
        rl.addView(tv, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        })

        BitmapLoadTask(adIcon).execute(nativeAd.iconUrl)
        adAction.text = nativeAd.callToAction

        // The main image goes into a new full-size ImageView added to the media group, not into
        // the group itself.
        val iv = ImageView(context)
        iv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mediaView.addView(iv)
        BitmapLoadTask(iv).execute(nativeAd.imageUrl)

        container?.let {
            // Only the call-to-action view is registered for clicks here. Events go to a
            // NativeFullScreenAdEventListener bound to owner.
            nativeAd.registerView(it, listOf(adAction), NativeFullScreenAdEventListener(owner))
        }
    }
}

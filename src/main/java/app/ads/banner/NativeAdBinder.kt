/*
 * Fills a native ad layout from the assets of a NativeAd. It binds the title, description,
 * sponsored label, icon and call-to-action text, then shows either a main image or an IMA video
 * ad. bindAd scans the asset list in a fixed order and returns false as soon as a required asset
 * is missing, so views bound before that point keep their new content. The download label reports
 * a click metric through the owner and then opens the ad link. The video path asks the owner's IMA
 * factory for a loader and attaches the player view only after IMA reports the ad as loaded.
 */
package app.ads.banner

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_PARENT_END
import android.widget.RelativeLayout.ALIGN_PARENT_TOP
import android.widget.RelativeLayout.LayoutParams
import android.widget.TextView
import android.widget.Toast
import android.view.ViewGroup

import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.base.NativeAdRequest

import app.analytics.MetricEvent
import ad.config.BitmapLoadTask
import player.VideoAdPlayerView

class NativeAdBinder(
    val owner: OrtbNativeAd,
    val context: Context,
    val nativeAd: NativeAd,
) {
    var adContainer: ViewGroup? = null

    /**
     * Required assets are a title, data type 2 for the description, data type 1 for the sponsored
     * text and image type 1 for the icon. For example, if the icon is missing, the title and
     * description are already set and the sponsored label is already added before this returns
     * false.
     */
    fun bindAd(adNative: RelativeLayout, title: TextView, description: TextView, iconImageView: ImageView, tvDownload: TextView, container: ViewGroup, adRequest: AdRequest): Boolean {
        val titleAsset =
            nativeAd.assets.firstOrNull { nativeAsset -> nativeAsset.title != null } ?: return false
        title.text = titleAsset.title!!.text


        val longText = nativeAd.assets.firstOrNull { nativeAsset -> nativeAsset.data?.type == 2 } ?: return false
        val descriptionAsset = longText.data
        description.text = descriptionAsset!!.value

        val sponsoredText =nativeAd.assets.firstOrNull { nativeAsset -> nativeAsset.data?.type == 1 } ?: return false;
        // A new label is created and added on every call, so binding the same layout twice adds a
        // second label.
        val tvSponsored = TextView(context)
        tvSponsored.text = sponsoredText.data!!.value
        tvSponsored.textSize = 8f

        // Color.WHITE (-1) means no CTA color was set
        val color = if (adRequest is BannerAdRequest) adRequest.getColorCTA() else if(adRequest is NativeAdRequest) adRequest.getColorCTA() else Color.WHITE
        // The CTA color comes from banner or native requests only, and any other request type
        // falls back to white. Only a non-white color tints the label background.
        if (color != Color.WHITE) {
            tvSponsored.backgroundTintList = ColorStateList.valueOf(color)
        }

        val sponsoredParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // These rules pin the label to the top-end corner of the RelativeLayout.
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_END)
        }
        adNative.addView(tvSponsored, sponsoredParams)

        val icon = nativeAd.assets.firstOrNull { nativeAsset -> nativeAsset.img?.type == 1 } ?: return false
        val iconImg = icon.img
        // The icon bitmap is loaded asynchronously into the icon view from the image type 1 URL.
        BitmapLoadTask(iconImageView).execute(iconImg!!.url)

        // The call-to-action text is optional: data type 12 is used when present, otherwise the
        // string resource.
        val download = nativeAd.assets.firstOrNull { nativeAsset -> nativeAsset.data?.type == 12 }
        if(download != null){
            tvDownload.text = download.data!!.value
        } else{
            tvDownload.text = context.getString(R.string.download)
        }

        val link = nativeAd.link

        tvDownload.setOnClickListener {
            // The click is reported before the intent is resolved, so it is counted even when no
            // app can open the link.
            owner.reportMetric(MetricEvent.Click, null)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(link.url)
                // NEW_TASK is required when the context passed in is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // Verificar si hay alguna aplicación instalada que pueda manejar este intent
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "No browser found to open the link.", Toast.LENGTH_SHORT).show()
            }
        }

        // The first asset that carries a video wins, and its presence selects the IMA path over
        // the static image.
        val video = nativeAd.assets.firstOrNull { nativeAsset -> nativeAsset.video != null }?.video

        if (video == null) {
            // The main image is image type 3. If it is absent, the container stays empty but the
            // method still returns true.
            val image =  nativeAd.assets.firstOrNull{ nativeAsset -> nativeAsset.img?.type == 3} ?.img
            if (image != null){
                val imageView = ImageView(context)
                imageView.apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                container.addView(imageView)
                BitmapLoadTask(imageView).execute(image.url)
            }
            return true
        }

        val adView = VideoAdPlayerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
            adView.getContainerAd(),
            adView
        )



        val imaSdkSettings = owner.imaSdkFactory.value.createImaSdkSettings()
        val adsLoader = owner.imaSdkFactory.value.createAdsLoader(context, imaSdkSettings, adDisplayContainer).apply {
            // Once the ads manager loads, it starts with default rendering settings, and an ad
            // error discards the ad break. The player view joins the container only on the LOADED
            // event, so the container stays empty until then.
            addAdsLoadedListener { adsManagerLoadedEvent ->
                val adsManager = adsManagerLoadedEvent.adsManager
                val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
                adsManager.init(adsRenderingSettings)
                adsManager.addAdErrorListener { adsManager.discardAdBreak() }
                adsManager.addAdEventListener { adEvent ->
                    if (adEvent.type == AdEvent.AdEventType.LOADED) {
                        container.addView(adView)
                        adsManager.start()
                    }
                }
            }
        }

        val request: AdsRequest = owner.imaSdkFactory.value.createAdsRequest()
        // The tag is either a VAST URL or an inline VAST response
        val adTag = video.vasttag
        // For example, a string starting with https is sent as the tag URL, while inline VAST XML
        // is sent as the ads response.
        if (URLUtil.isValidUrl(adTag)) {
            request.adTagUrl = adTag
        } else {
            request.adsResponse = adTag
        }
        // Requesting ads is asynchronous, so true is returned before the video is known to load.
        adsLoader.requestAds(request)

        return true
    }

}

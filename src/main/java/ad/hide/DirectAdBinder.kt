/*
 * Fills a house ad layout from one AdData and makes its parts clickable. bind sets the headline
 * and body text, keeps the layout's CTA text unless adData.cta has content, and loads the icon,
 * logo and image bitmaps through BitmapLoadTask. It plays a video or shows an image in the media
 * group, and shows the WebView only when there is html. Taps on the headline, body, icon, CTA or
 * media go to openUrl, which reports a click through the owner and opens adData.url.
 */
package ad.hide

import ad.config.BitmapLoadTask
import ads.AdBase
import ads2.AdData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.ads2.VideoAdView
import app.analytics.MetricEvent
import io.weldero.mobile.core.base.AdRequest

/**
 * Binds one house ad's data into its views; a tap on any of them opens adData.url.
 */
class DirectAdBinder(val owner: AdBase, val context: Context, val adData: AdData) {
    var container: ViewGroup? = null

    fun bind(logo: View, headline: TextView, body: TextView, icon: ImageView, cta: TextView, media: ViewGroup, web: WebView, request: AdRequest) {
        headline.text = adData.title
        body.text = adData.body
        if (!adData.cta.isNullOrEmpty()) cta.text = adData.cta
        BitmapLoadTask(icon).execute(adData.icon)
        // The logo goes into the given view, or into a new image inside it when it is a group.
        val logoView = logo as? ImageView ?: ImageView(context).also { (logo as? ViewGroup)?.addView(it) }
        BitmapLoadTask(logoView).execute(adData.logo)
        val video = adData.video
        // A video wins over an image, and with neither the media group stays empty.
        if (video != null) {
            VideoAdView(context, media).loadVideo(video.url)
        } else if (!adData.image.isNullOrEmpty()) {
            val image = ImageView(context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            media.addView(image)
            BitmapLoadTask(image).execute(adData.image)
        }
        // An html creative covers the other views.
        val html = adData.html
        if (!html.isNullOrEmpty()) {
            web.visibility = View.VISIBLE
            web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        } else {
            web.visibility = View.GONE
        }
        // The logo and the WebView get no click listener, so taps there open nothing.
        listOf(headline, body, icon, cta, media).forEach { it.setOnClickListener { openUrl() } }
    }

    private fun openUrl() {
        owner.reportMetric(MetricEvent.Click, null)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(adData.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK lets a non-Activity context start the viewer. When no app resolves the URL, the
        // click is still reported but nothing opens.
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }
}

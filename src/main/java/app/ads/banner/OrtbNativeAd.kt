/*
 * Turns the JSON native markup held in adCode into a NativeAd, binds it into an inflated layout
 * during load, and moves that layout into the request's view during show. loadAdOrRetry checks the
 * frequency cap, reuses a binder that is still unshown, or parses, inflates and binds a new one;
 * any exception becomes a load failure. nativeAdBinder is the state the two paths share: loadAd
 * consumes it and clears it once its container is attached, so every show needs a load before it.
 * destroy runs the superclass cleanup first, then launches AdMediaClearer on the shared main
 * scope.
 */
package app.ads.banner

import ads.InlineAd
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads2.AdUtils
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.NativeAdRequest
import io.weldero.mobile.core.models.ErrorCode
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Native ad whose OpenRTB native markup comes in adCode; loading binds it into an ortb layout and
 * showing puts that layout into the request's view.
 */
class OrtbNativeAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long
) : InlineAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {

    /**
     * Set only after a successful bind in loadAdOrRetry and cleared by loadAd after attaching, so
     * non-null means a bound, unshown layout is ready.
     */
    var nativeAdBinder: NativeAdBinder? = null
    /**
     * lazy defers ImaSdkFactoryProvider until the value is first read.
     */
    val imaSdkFactory: Lazy<ImaSdkFactory> = lazy(ImaSdkFactoryProvider)

    override fun loadAdOrRetry(request: AdRequest, retry: Boolean) {
        // The cap is checked before any parsing or inflating, so a capped unit does no work here.
        if (!canLoadAd()) {
            onRejectedByFrequency(request, true)
            return
        }
        // A binder from an earlier load is still unshown, so the result is reported through
        // onLoadResult without parsing or inflating again.
        if (nativeAdBinder != null) {
            onLoadResult(retry, request, false)
            return
        }
        try {
            val context = request.context
            // parseNativeAd throws JSONException when "link", "assets" or a required inner field
            // is missing; the catch below turns that into onLoadFailed.
            val binder = NativeAdBinder(this, context, parseNativeAd(adCode))
            // Big and Medium get their own layouts; any other size type, such as Small, Full or
            // Custom, gets the small layout.
            val layoutId = when (AdUtils.toNativeSizeType(request)) {
                NativeAdRequest.Type.Big -> R.layout.weldero_ortb_native_big
                NativeAdRequest.Type.Medium -> R.layout.weldero_ortb_native_medium
                else -> R.layout.weldero_ortb_native_small
            }
            // Inflated without a parent, so loadAd can later add it to whatever root the show
            // request carries.
            val view = LayoutInflater.from(context).inflate(layoutId, null) as ViewGroup
            // Each lookup is forced with !!, so a layout lacking one of these ids throws a
            // NullPointerException that the catch reports as a load failure.
            val bound = binder.bindAd(
                view.findViewById<RelativeLayout>(R.id.ad_icon)!!, view.findViewById<TextView>(R.id.ad_headline)!!,
                view.findViewById<TextView>(R.id.ad_body)!!, view.findViewById<ImageView>(R.id.ad_logo)!!,
                view.findViewById<TextView>(R.id.ad_call_to_action)!!, view.findViewById<ViewGroup>(R.id.ad_video)!!, request
            )
            // A binder that did not bind is dropped, so nativeAdBinder stays null and the next
            // load starts over.
            if (!bound) {
                onLoadFailed(request)
                return
            }
            binder.adContainer = view
            nativeAdBinder = binder
            loadAd(retry, request)
        } catch (e: Exception) {
            onLoadFailed(request)
        }
    }

    override fun loadAd(request: AdRequest) {
        val root = request.view
        // Stored before the checks, so notifyShowError below goes to this request's listener.
        showedListener = request.adShowedListener
        val container = nativeAdBinder?.adContainer
        // The cap is checked again at show time, and both a prepared container and a target root
        // are needed.
        if (canLoadAd() && container != null && root != null) {
            root.removeAllViews()
            root.addView(container)
            // The container now has a parent; the next show needs a new load.
            nativeAdBinder = null
            addDebugLabel(request.context, root)
            reportImpression(request)
        } else {
            // With the cap still open the failure was a missing container or root, giving
            // SHOW_ERROR; otherwise the cap rejected the show.
            notifyShowError(showedListener, if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        }
        // A retry is scheduled whenever a root exists, after success or failure alike; without a
        // root nothing is scheduled.
        root?.let { scheduleRetry(it, request) }
    }

    override fun destroy() {
        super.destroy()
        // The clearing runs in a coroutine, so destroy returns before it has finished.
        WeldeRoAd.sharedInstance.mainScope.launch {
            AdMediaClearer(this@OrtbNativeAd).clear()
        }
    }

    companion object {
        /**
         * {"link":{"url"},"assets":[{"id","required","title":{"text"} | "img":{"type","url"} |
         * "data":{"type","value"} | "video":{"vasttag"}}]}
         */
        fun parseNativeAd(json: String): NativeAd {
            val root = JSONObject(json)
            val assets = root.getJSONArray("assets")
            // "link" and "assets" are required; each asset's id and required default to 0, and an
            // asset {"id":2,"title":{"text":"Hi"}} becomes NativeAsset(2, 0, null, Title("Hi"),
            // null, null). A data object without "type" gets a null type.
            return NativeAd(Link(root.getJSONObject("link").getString("url")), ArrayList((0 until assets.length()).map { i ->
                val asset = assets.getJSONObject(i)
                NativeAsset(
                    asset.optInt("id"), asset.optInt("required"),
                    asset.optJSONObject("video")?.let { Video(it.getString("vasttag")) },
                    asset.optJSONObject("title")?.let { Title(it.getString("text")) },
                    asset.optJSONObject("img")?.let { AssetImage(it.getString("url"), it.getInt("type")) },
                    asset.optJSONObject("data")?.let { AssetData(if (it.has("type")) it.getInt("type") else null, it.getString("value")) }
                )
            }))
        }
    }
}

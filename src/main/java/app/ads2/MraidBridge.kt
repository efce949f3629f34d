/*
 * Holds the MRAID properties and geometry of one inline banner and answers the page script through
 * @JavascriptInterface methods. Setters parse JSON from the script and replace the whole property
 * object, keeping the old value for each key the JSON omits; getters serialize current values back
 * to JSON text. State, viewability, placement and feature support are fixed answers. The script's
 * calls arrive on the WebView's bridge thread, not the main thread.
 */
package app.ads2

import android.webkit.JavascriptInterface
import org.json.JSONObject

/**
 * The MRAID state of one banner, exposed to the page as "AndroidInterface" (see
 * MraidWebView.onPageLoaded). Getters that the script JSON.parses return JSON text.
 */
class MraidBridge(
    var expandProperties: ExpandProperties,
    var resizeProperties: ResizeProperties,
    var orientationProperties: OrientationProperties,
    val currentAppOrientation: CurrentAppOrientation,
    val maxSize: Dimensions,
    val screenSize: Dimensions,
    val currentPosition: Position,
    val defaultPosition: Position,
    @JvmField val lifecycleListener: AdLifecycleListener
) {
    // The inline banner neither expands nor closes, so listeners and those calls have no effect.
    @JavascriptInterface fun addEventListener(event: String?) {}
    @JavascriptInterface fun removeEventListener(event: String?) {}
    @JavascriptInterface fun expand(url: String?) {}
    @JavascriptInterface fun close() {}

    /**
     * Always reports loading, since nothing here changes the state.
     */
    @JavascriptInterface fun getState() = ViewState.Loading.value
    /**
     * Fixed true, whatever the banner's real visibility.
     */
    @JavascriptInterface fun isViewable() = true
    @JavascriptInterface fun getPlacementType() = PlacementType.Inline.value
    @JavascriptInterface fun getCurrentAppOrientation() = currentAppOrientation.orientation.value
    /**
     * False for every feature name the script asks about.
     */
    @JavascriptInterface fun supports(feature: String?) = false

    /**
     * optInt and optBoolean fall back to the current value, so {"width":320} changes only the
     * width and keeps height and useCustomClose.
     */
    @JavascriptInterface fun setExpandProperties(json: String) {
        val o = JSONObject(json)
        expandProperties = ExpandProperties(
            o.optInt("width", expandProperties.width),
            o.optInt("height", expandProperties.height),
            o.optBoolean("useCustomClose", expandProperties.useCustomClose)
        )
    }

    /**
     * isModal is written as true every time and is not stored in expandProperties.
     */
    @JavascriptInterface fun getExpandProperties() = JSONObject()
        .put("width", expandProperties.width).put("height", expandProperties.height)
        .put("useCustomClose", expandProperties.useCustomClose).put("isModal", true).toString()

    /**
     * Same merge as setExpandProperties: each omitted key keeps its current resize value.
     */
    @JavascriptInterface fun setResizeProperties(json: String) {
        val o = JSONObject(json)
        resizeProperties = ResizeProperties(
            o.optInt("width", resizeProperties.width),
            o.optInt("height", resizeProperties.height),
            o.optString("customClosePosition", resizeProperties.customClosePosition),
            o.optBoolean("allowOffscreen", resizeProperties.allowOffscreen)
        )
    }

    @JavascriptInterface fun getResizeProperties() = JSONObject()
        .put("width", resizeProperties.width).put("height", resizeProperties.height)
        .put("customClosePosition", resizeProperties.customClosePosition)
        .put("allowOffscreen", resizeProperties.allowOffscreen).toString()

    /**
     * Omitted keys keep the current orientation values.
     */
    @JavascriptInterface fun setOrientationProperties(json: String) {
        val o = JSONObject(json)
        orientationProperties = OrientationProperties(
            o.optBoolean("allowOrientationChange", orientationProperties.allowOrientationChange),
            o.optString("forceOrientation", orientationProperties.forceOrientation)
        )
    }

    @JavascriptInterface fun getOrientationProperties() = JSONObject()
        .put("allowOrientationChange", orientationProperties.allowOrientationChange)
        .put("forceOrientation", orientationProperties.forceOrientation).toString()

    /**
     * Both size getters give {"width":w,"height":h} from the stored Dimensions.
     */
    @JavascriptInterface fun getMaxSize() = size(maxSize.width, maxSize.height)
    @JavascriptInterface fun getScreenSize() = size(screenSize.width, screenSize.height)
    @JavascriptInterface fun getCurrentPosition() = position(currentPosition)
    @JavascriptInterface fun getDefaultPosition() = position(defaultPosition)

    private fun size(width: Int, height: Int) = JSONObject().put("width", width).put("height", height).toString()

    /**
     * x and y are written as 0, so both current and default positions report the origin, with only
     * width and height taken from p.
     */
    private fun position(p: Position) = JSONObject().put("x", 0).put("y", 0).put("width", p.width).put("height", p.height).toString()
}

/*
 * A WebView for MRAID ad markup. loadHtml sets up the view, installs an AdWebViewClient holding
 * the bridge, registers the bridge object under the JavaScript name AndroidInterface and loads the
 * markup. onPageLoaded then injects a script defining window.mraid. Nearly every mraid function
 * forwards straight to the same-named AndroidInterface method, so the script and the bridge class
 * must keep matching method names.
 */
package app.ads2

import android.content.Context
import android.webkit.WebView

/**
 * Hosts MRAID creatives; loadHtml configures the view, and onPageLoaded then adds the mraid
 * bridge methods to the page.
 */
class MraidWebView(context: Context) : WebView(context, null) {
  fun loadHtml(htmlContent: String, mraid: MraidBridge) {
    // JavaScript must be on for both the creative and the injected mraid script to run.
    settings.javaScriptEnabled=true
    // DOM storage lets creatives use localStorage and sessionStorage.
    settings.domStorageEnabled=true
    settings.allowFileAccess=false
    // Zoom is switched off in every form so the creative keeps the size it was laid out for.
    settings.setSupportZoom(false)
    settings.builtInZoomControls = false
    settings.displayZoomControls = false
    webViewClient = AdWebViewClient(mraid,this)
    // Bridge methods are callable from the page only if they carry @JavascriptInterface, and the
    // name here must match the AndroidInterface calls in the injected script.
    addJavascriptInterface(mraid, "AndroidInterface")
    // A null base URL loads the markup with an about:blank origin; the trailing null is the
    // history URL.
    loadDataWithBaseURL(null,htmlContent, "text/html", "UTF-8",null)
  }
  companion object {
    /**
     * window.mraid is created when the page has none. The get*Properties, getMaxSize, getScreenSize and position getters JSON.parse the
     * bridge result, so those bridge methods must return JSON text. addEventListener calls the
     * callback once, straight away. The ready hook only runs if DOMContentLoaded has not fired
     * yet.
     */
    @JvmStatic
    fun onPageLoaded(webView:MraidWebView){
      // set*Properties pass objects to the bridge as JSON strings, and expand passes null when no
      // url is given. In fireReadyEvent the addEventListener callback runs immediately and is
      // empty, so its only effect is a single AndroidInterface.addEventListener("ready") call,
      // made only while getState returns "loading".
      val mraidScript = """
            (function() {
                var mraid = window.mraid || {};

                mraid.addEventListener = function (event, callback) {
                    AndroidInterface.addEventListener(event);
                    if (callback) callback();
                };

                mraid.removeEventListener = function (event) {
                    AndroidInterface.removeEventListener(event);
                };

                mraid.getState = function () {
                    var state = AndroidInterface.getState();
                    return state;
                };

                mraid.isViewable = function () {
                    var viewable = AndroidInterface.isViewable();
                    return viewable;
                };

                mraid.expand = function (url) {
                    AndroidInterface.expand(url || null);
                };

                mraid.close = function () {
                    AndroidInterface.close();
                };

                mraid.setExpandProperties = function (properties) {
                    var jsonProperties = JSON.stringify(properties);
                    AndroidInterface.setExpandProperties(jsonProperties);
                };

                mraid.getExpandProperties = function () {
                    var expandProperties = JSON.parse(AndroidInterface.getExpandProperties());
                    return expandProperties;
                };

                mraid.setResizeProperties = function (properties) {
                    var jsonProperties = JSON.stringify(properties);
                    AndroidInterface.setResizeProperties(jsonProperties);
                };

                mraid.getResizeProperties = function () {
                    var resizeProperties = JSON.parse(AndroidInterface.getResizeProperties());
                    return resizeProperties;
                };

                mraid.setOrientationProperties = function (properties) {
                    var jsonProperties = JSON.stringify(properties);
                    AndroidInterface.setOrientationProperties(jsonProperties);
                };

                mraid.getOrientationProperties = function () {
                    var orientationProperties = JSON.parse(AndroidInterface.getOrientationProperties());
                    return orientationProperties;
                };

                mraid.getPlacementType = function () {
                    var placementType = AndroidInterface.getPlacementType();
                    return placementType;
                };

                mraid.getCurrentAppOrientation = function () {
                    var orientation = AndroidInterface.getCurrentAppOrientation();
                    return orientation;
                };

                mraid.getMaxSize = function () {
                    var maxSize = JSON.parse(AndroidInterface.getMaxSize());
                    return maxSize;
                };
                
                mraid.getScreenSize = function () {
                    var maxSize = JSON.parse(AndroidInterface.getScreenSize());
                    return maxSize;
                };        
                mraid.getCurrentPosition = function () {
                    var currentPosition = JSON.parse(AndroidInterface.getCurrentPosition());
                    return currentPosition;
                };                        
                mraid.getDefaultPosition = function () {
                    var defaultPosition = JSON.parse(AndroidInterface.getDefaultPosition());
                    return defaultPosition;
                };
                mraid.supports = function (feature) {
                    var isSupported = AndroidInterface.supports(feature);
                    return isSupported;
                };

                mraid.fireReadyEvent = function () {
                    if (mraid.getState() === "loading") {
                        mraid.addEventListener("ready", function() {
                        });
                    }
                };

                document.addEventListener("DOMContentLoaded", function () {
                    mraid.fireReadyEvent();
                });

                window.mraid = mraid;
            })();
        """
      // evaluateJavascript must be called on the UI thread; the result callback is null because
      // the script returns nothing.
      webView.evaluateJavascript(mraidScript,null)
    }
  }

}

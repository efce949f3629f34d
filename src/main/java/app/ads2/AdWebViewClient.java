/*
 * Keeps every navigation inside the ad's own WebView and reports page completion to the bridge's
 * lifecycle listener, then to MraidWebView.
 */
package app.ads2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class AdWebViewClient extends WebViewClient {
    public final MraidBridge bridge;
    public final MraidWebView mraidWebView;

    public AdWebViewClient(MraidBridge bridge, MraidWebView mraidWebView) {
        this.bridge = bridge;
        this.mraidWebView = mraidWebView;
    }

    /**
     * Returning true stops the system from handling the URL, and loadUrl reopens it in this view;
     * a null URL becomes an empty string first.
     */
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (webView != null) {
            if (str == null) {
                str = "";
            }
            webView.loadUrl(str);
        }
        return true;
    }

    /**
     * Runs for each page that finishes, including pages reached through the override above, so
     * onAdReady can fire more than once.
     */
    public final void onPageFinished(WebView webView, String str) {
        this.bridge.lifecycleListener.onAdReady();
        MraidWebView.onPageLoaded(this.mraidWebView);
    }
}

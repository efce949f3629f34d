/*
 * Turns AdLifecycleListener events into calls on one MaxBannerFullScreenAd. Each call that takes a
 * request gets the request fixed at construction, so every event is attributed to that request.
 * The context is used only when test mode is opened after a show.
 */
package ad.callbacks;

import android.content.Context;

import app.ads2.AdLifecycleListener;
import io.weldero.mobile.core.base.AdRequest;

// Forwards show lifecycle events of a MaxBannerFullScreenAd for the given request
public final class MaxBannerFullScreenShowCallback implements AdLifecycleListener {
    public final MaxBannerFullScreenAd handler;
    public final AdRequest request;
    public final Context context;

    public MaxBannerFullScreenShowCallback(MaxBannerFullScreenAd handler, AdRequest request,
                          Context context) {
        this.handler = handler;
        this.request = request;
        this.context = context;
    }

    @Override
    public void onAdReady() {
        // The ready event goes to the handler's hidden path for the stored request.
        handler.onAdHidden(request);
    }

    @Override
    public void onAdShowed() {
        // The impression is reported before test mode opens, so it is already recorded if
        // openTestMode throws.
        handler.reportImpression(request);
        handler.openTestMode(context);
    }

    @Override
    public void onDestroy() {
        // Destruction reaches the ad as a dismissal of the same request.
        handler.onAdDismissed(request);
    }
}

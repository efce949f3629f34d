/*
 * Routes three lifecycle events to one MaxNativeFullScreenAd. Ready goes to its hidden handler.
 * Showed goes to impression reporting and then to test mode with the stored context. Destroy goes
 * to dismissal.
 */
package ad.callbacks;

import android.content.Context;

import app.ads2.AdLifecycleListener;
import io.weldero.mobile.core.base.AdRequest;

/**
 * Forwards show lifecycle events of a MaxNativeFullScreenAd, each tagged with the request given at
 * construction.
 */
public final class MaxNativeFullScreenShowCallback implements AdLifecycleListener {
    public final MaxNativeFullScreenAd handler;
    public final AdRequest request;
    public final Context context;

    public MaxNativeFullScreenShowCallback(MaxNativeFullScreenAd handler, AdRequest request,
                                Context context) {
        this.handler = handler;
        this.request = request;
        this.context = context;
    }

    @Override
    public void onAdReady() {
        handler.onAdHidden(request);
    }

    @Override
    public void onAdShowed() {
        // This order means the impression is recorded for the request before anything is opened on
        // the context, even if opening test mode fails.
        handler.reportImpression(request);
        handler.openTestMode(context);
    }

    @Override
    public void onDestroy() {
        // No context is involved here; only the request identifies what is dismissed.
        handler.onAdDismissed(request);
    }
}

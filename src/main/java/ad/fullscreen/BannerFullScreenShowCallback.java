/*
 * Bridges AdLifecycleListener events to one AdmobBannerFullScreen for the request it was built
 * with. Ready calls the handler's hidden path. Showed reports the impression and then opens test
 * mode with the context. Destroy reports a dismissal.
 */
package ad.fullscreen;

import android.content.Context;

import app.ads2.AdLifecycleListener;
import io.weldero.mobile.core.base.AdRequest;

public final class BannerFullScreenShowCallback implements AdLifecycleListener {
    public final AdmobBannerFullScreen handler;
    public final AdRequest request;
    public final Context context;

    public BannerFullScreenShowCallback(AdmobBannerFullScreen handler, AdRequest request,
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
        // The impression is recorded first, so it is reported even if opening test mode fails.
        handler.reportImpression(request);
        handler.openTestMode(context);
    }

    @Override
    public void onDestroy() {
        // Destruction is treated as a dismissal of the stored request.
        handler.onAdDismissed(request);
    }
}

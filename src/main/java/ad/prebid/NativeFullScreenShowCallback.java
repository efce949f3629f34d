package ad.prebid;

import android.content.Context;

import app.ads2.AdLifecycleListener;
import app.analytics.MetricEvent;
import app.analytics.EarningValue;
import io.weldero.mobile.core.base.AdRequest;

/**
 * Forwards show lifecycle events of a NativeFullScreenAd. On show, the earning is reported before
 * the impression and test mode.
 */
public final class NativeFullScreenShowCallback implements AdLifecycleListener {
    public final NativeFullScreenAd ad;
    public final AdRequest request;
    public final Context context;

    public NativeFullScreenShowCallback(NativeFullScreenAd ad, AdRequest request,
                                Context context) {
        this.ad = ad;
        this.request = request;
        this.context = context;
    }

    @Override
    public void onAdReady() {
        ad.onAdHidden(request);
    }

    @Override
    public void onAdShowed() {
        // Report the estimated earning of the bid in USD, then the impression
        ad.reportMetric(MetricEvent.Est_Earning, new EarningValue(ad.bidTracker.getWinPrice(), "USD"));
        ad.reportImpression(request);
        ad.openTestMode(context);
    }

    @Override
    public void onDestroy() {
        // Destruction is reported to the ad as a dismissal of the same request.
        ad.onAdDismissed(request);
    }
}

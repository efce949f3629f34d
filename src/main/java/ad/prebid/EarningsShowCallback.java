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
public final class EarningsShowCallback implements AdLifecycleListener {
    public final NativeFullScreenAd adLoader;
    public final AdRequest request;
    public final Context context;

    public EarningsShowCallback(NativeFullScreenAd adLoader, AdRequest request,
                                Context context) {
        this.adLoader = adLoader;
        this.request = request;
        this.context = context;
    }

    @Override
    public void onAdReady() {
        adLoader.onAdHidden(request);
    }

    @Override
    public void onAdShowed() {
        // Report the estimated earning of the bid in USD, then the impression
        NativeFullScreenAd loader = adLoader;
        loader.reportMetric(MetricEvent.Est_Earning, new EarningValue(loader.bidHolder.getWinPrice(), "USD"));
        adLoader.reportImpression(request);
        adLoader.openTestMode(context);
    }

    @Override
    public void onDestroy() {
        // Destruction is reported to the loader as a dismissal of the same request.
        adLoader.onAdDismissed(request);
    }
}

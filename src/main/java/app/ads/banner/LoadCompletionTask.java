/*
 * Finishes a banner load when the banner reports it is ready: it records an inventory metric,
 * marks the banner loaded, and then notifies. In show-on-load mode it notifies the listener and
 * hands the request back to the banner's loadAd. Otherwise it updates the banner's
 * AdLoadStateHandler with the banner as the loaded ad and then notifies the listener.
 */
package app.ads.banner;

import ads2.AdLoadStateHandler;
import app.ads2.AdLifecycleListener;
import app.analytics.MetricEvent;
import io.weldero.mobile.core.base.AdRequest;
import io.weldero.mobile.core.interfaces.AdLoaderListener;

public final class LoadCompletionTask implements AdLifecycleListener {
    public final AdRequest request;
    public final boolean showOnLoad;
    public final AdLoaderListener listener;
    public final OrtbBannerAd banner;

    public LoadCompletionTask(OrtbBannerAd banner, boolean showOnLoad, AdLoaderListener adLoaderListener, AdRequest adRequest) {
        this.banner = banner;
        this.showOnLoad = showOnLoad;
        this.listener = adLoaderListener;
        this.request = adRequest;
    }

    public final void complete() {
        this.banner.reportMetric(MetricEvent.Pa_Inventories, null);
        this.banner.isLoaded = true;
        // This branch returns before the state handler is touched, so the handler's loaded ad and
        // loading flag stay as they were; the listener hears onLoaded before loadAd runs.
        if (this.showOnLoad) {
            if (this.listener != null) {
                this.listener.onLoaded();
            }
            this.banner.loadAd(this.request);
            return;
        }
        AdLoadStateHandler adLoadStateHandler = this.banner.adLoader;
        if (adLoadStateHandler != null) {
            // Passes the banner itself as the loaded ad and clears the loading flag before the
            // direct listener hears onLoaded.
            adLoadStateHandler.updateState(this.banner, false);
        }
        if (this.listener != null) {
            this.listener.onLoaded();
        }
    }

    /**
     * The banner's page has finished loading.
     */
    @Override
    public void onAdReady() {
        complete();
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onDestroy() {
    }
}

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
    public final BannerAdController manager;

    public LoadCompletionTask(BannerAdController bannerAdController, boolean showOnLoad, AdLoaderListener adLoaderListener, AdRequest adRequest) {
        this.manager = bannerAdController;
        this.showOnLoad = showOnLoad;
        this.listener = adLoaderListener;
        this.request = adRequest;
    }

    /**
     * Marks the banner loaded before any callback, so listeners see isLoaded already true.
     */
    public final void complete() {
        this.manager.reportMetric(MetricEvent.Pa_Inventories, null);
        BannerAdController bannerAdController = this.manager;
        bannerAdController.isLoaded = true;
        // The show path returns early and leaves the loader state untouched.
        if (this.showOnLoad) {
            AdLoaderListener adLoaderListener = this.listener;
            if (adLoaderListener != null) {
                adLoaderListener.onLoaded();
            }
            this.manager.loadAd(this.request);
            return;
        }
        AdLoadStateHandler adLoadStateHandler = bannerAdController.adLoader;
        if (adLoadStateHandler != null) {
            // Passes the controller itself as the loaded ad and clears the loading flag before the
            // direct listener hears onLoaded.
            adLoadStateHandler.updateState(bannerAdController, false);
        }
        AdLoaderListener adLoaderListener2 = this.listener;
        if (adLoaderListener2 != null) {
            adLoaderListener2.onLoaded();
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

/*
 * Records the outcome of an ad load on its AdNetLoader and, when a load was in progress, tells the
 * pending request's listener once whether it succeeded.
 */
package ads2;

import ads.AdBase;
import io.weldero.mobile.core.base.AdRequest;
import io.weldero.mobile.core.interfaces.AdLoaderListener;
import io.weldero.mobile.core.models.ErrorCode;

public final class AdLoadStateHandler {
    public final AdNetLoader loader;

    public AdLoadStateHandler(AdNetLoader adNetLoader) {
        this.loader = adNetLoader;
    }

    /**
     * The loading flag is read before it is overwritten at the end, so the callback reflects the
     * previous state. Clearing adRequest after notifying means a second call with no new request
     * reaches no listener. A null ad counts as failure and raises onError(LOADED_ERROR); otherwise
     * the listener gets onLoaded.
     */
    public final void updateState(AdBase adBase, boolean loading) {
        AdNetLoader adLoader = this.loader;
        adLoader.loadedAd = adBase;
        if (adLoader.isLoading) {
            if (adBase == null) {
                AdRequest adRequest = adLoader.adRequest;
                if (adRequest != null) {
                    AdLoaderListener adLoaderListener = adRequest.getAdLoaderListener();
                    if (adLoaderListener != null) {
                        adLoaderListener.onError(ErrorCode.LOADED_ERROR);
                    }
                }
            } else {
                AdRequest adRequest2 = adLoader.adRequest;
                if (adRequest2 != null) {
                    AdLoaderListener adLoaderListener2 = adRequest2.getAdLoaderListener();
                    if (adLoaderListener2 != null) {
                        adLoaderListener2.onLoaded();
                    }
                }
            }
            this.loader.adRequest = null;
        }
        this.loader.isLoading = loading;
    }
}

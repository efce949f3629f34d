// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.api.rendering;

import android.os.Handler;
import android.os.Looper;

import org.prebid.mobile.LogUtil;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener;
import org.prebid.mobile.rendering.bidding.loader.BidLoader;

/**
 * Full-screen unit: loadAd runs an auction; show reports displayed, then on a later main-looper
 * turn closes (a rewarded unit grants its reward just before).
 */
public abstract class BaseInterstitialAdUnit {
    final AdUnitConfiguration configuration = new AdUnitConfiguration();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BidLoader bidLoader;
    private BidResponse bidResponse;

    BaseInterstitialAdUnit(String configId) {
        configuration.setConfigId(configId);
    }

    public void loadAd() {
        if (bidLoader != null) bidLoader.destroy();
        bidResponse = null;
        bidLoader = new BidLoader(configuration, new BidRequesterListener() {
            @Override
            public void onFetchCompleted(BidResponse response) {
                bidResponse = response;
                notifyLoaded();
            }

            @Override
            public void onError(AdException exception) {
                notifyFailed(exception);
            }
        });
        bidLoader.load();
    }

    /**
     * Nothing is drawn in this stub: displayed and then closed follow on the main looper with no
     * user action, whereas the SDK shows a full-screen creative that closes when the user
     * dismisses it.
     */
    public void show() {
        if (bidResponse == null) {
            LogUtil.error("BaseInterstitialAdUnit", "show: no loaded ad");
            return;
        }
        bidResponse = null;
        handler.post(this::notifyDisplayed);
        handler.post(() -> {
            beforeClose();
            notifyClosed();
        });
    }

    public BidResponse getBidResponse() {
        return bidResponse;
    }

    public void destroy() {
        if (bidLoader != null) bidLoader.destroy();
        bidLoader = null;
        bidResponse = null;
        handler.removeCallbacksAndMessages(null);
    }

    void beforeClose() {
    }

    abstract void notifyLoaded();

    abstract void notifyFailed(AdException exception);

    abstract void notifyDisplayed();

    abstract void notifyClosed();
}

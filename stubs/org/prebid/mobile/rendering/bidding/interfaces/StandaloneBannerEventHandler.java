// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.rendering.bidding.interfaces;

import org.prebid.mobile.rendering.bidding.data.bid.Bid;
import org.prebid.mobile.rendering.bidding.listeners.BannerEventListener;

/** No primary ad server: Prebid always wins, and the listener checks the bid. */
public class StandaloneBannerEventHandler implements BannerEventHandler {
    private BannerEventListener listener;

    @Override
    public void setBannerEventListener(BannerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestAdWithBid(Bid bid) {
        if (listener != null) listener.onPrebidSdkWin();
    }

    /** Without an ad server there is no impression to report to it. */
    @Override
    public void trackImpression() {
    }

    @Override
    public void destroy() {
        listener = null;
    }
}

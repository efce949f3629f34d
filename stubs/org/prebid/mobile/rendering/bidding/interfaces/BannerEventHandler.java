// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.rendering.bidding.interfaces;

import org.prebid.mobile.rendering.bidding.data.bid.Bid;
import org.prebid.mobile.rendering.bidding.listeners.BannerEventListener;

/** Decides between the Prebid bid and a primary ad server for a banner. */
public interface BannerEventHandler {
    void setBannerEventListener(BannerEventListener listener);

    void requestAdWithBid(Bid bid);

    void trackImpression();

    void destroy();
}

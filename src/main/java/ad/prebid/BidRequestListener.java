/*
 * Handles the outcome of a bid request for a PrebidBannerView. Both paths end by asking the view's
 * event handler for an ad, with the winning bid on success or null on error.
 */
package ad.prebid;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener;

public final class BidRequestListener implements BidRequesterListener {

    public final PrebidBannerView owner;

    public BidRequestListener(PrebidBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onFetchCompleted(BidResponse response) {
        owner.bidResponse = response;
        // The flag is set before the ad server request; PrebidBannerListener clears it on an SDK
        // win, an ad server win or a failure.
        owner.adServerRequestInProgress = true;
        owner.eventHandler.requestAdWithBid(owner.getWinnerBid());
    }

    @Override
    public void onError(AdException exception) {
        // With the response cleared, a later ad server failure finds no winning bid to fall back
        // on.
        owner.bidResponse = null;
        owner.eventHandler.requestAdWithBid(null);
    }
}

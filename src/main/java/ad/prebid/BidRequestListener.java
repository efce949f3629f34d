package ad.prebid;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener;

public final class BidRequestListener implements BidRequesterListener {

    public final BannerAdController owner;

    public BidRequestListener(BannerAdController owner) {
        this.owner = owner;
    }

    @Override
    public void onFetchCompleted(BidResponse response) {
        BannerAdController controller = owner;
        owner.bidResponse = response;
        // The response is stored first, so the winning bid passed to the view comes from this
        // response.
        owner.usingBid = true;
        owner.prebidView.requestAdWithBid(controller.getWinnerBid());
    }

    @Override
    public void onError(AdException exception) {
        // On error the stored response is cleared and the view requests an ad without a bid.
        owner.bidResponse = null;
        owner.prebidView.requestAdWithBid(null);
    }
}

// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.rendering.bidding.data.bid;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** An auction result with one seat and its winning bid. */
public class BidResponse {
    private final Seatbid seatbid;
    private final Bid winningBid;
    private final String winningBidJson;

    public BidResponse(Seatbid seatbid, Bid winningBid, String winningBidJson) {
        this.seatbid = seatbid;
        this.winningBid = winningBid;
        this.winningBidJson = winningBidJson;
    }

    public List<Seatbid> getSeatbids() {
        return Collections.singletonList(seatbid);
    }

    public Bid getWinningBid() {
        return winningBid;
    }

    public String getWinningBidJson() {
        return winningBidJson;
    }

    public HashMap<String, String> getTargeting() {
        return new HashMap<>(winningBid.getPrebid().getTargeting());
    }
}

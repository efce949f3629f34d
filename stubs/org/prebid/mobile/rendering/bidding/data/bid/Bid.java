// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.rendering.bidding.data.bid;

public class Bid {
    private final double price;
    private final Prebid prebid;

    public Bid(double price, Prebid prebid) {
        this.price = price;
        this.prebid = prebid;
    }

    public double getPrice() {
        return price;
    }

    public Prebid getPrebid() {
        return prebid;
    }

    /** Win-notice URL; stand-in bids carry none. */
    public String getNurl() {
        return null;
    }
}

// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.rendering.bidding.data.bid;

public class Seatbid {
    private final String seat;

    public Seatbid(String seat) {
        this.seat = seat;
    }

    public String getSeat() {
        return seat;
    }
}

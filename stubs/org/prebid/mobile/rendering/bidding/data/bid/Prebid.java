// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.rendering.bidding.data.bid;

import java.util.HashMap;

/** The "ext.prebid" part of a bid: its targeting keywords. */
public class Prebid {
    private final HashMap<String, String> targeting;

    public Prebid(HashMap<String, String> targeting) {
        this.targeting = targeting;
    }

    public HashMap<String, String> getTargeting() {
        return targeting;
    }
}

// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.api.original;

import org.prebid.mobile.api.data.BidInfo;

public interface OnFetchDemandResult {
    void onComplete(BidInfo bidInfo);
}

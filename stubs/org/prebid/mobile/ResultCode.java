// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

public enum ResultCode { SUCCESS, NO_BIDS, PREBID_SERVER_ERROR }

// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.api.data;

import org.prebid.mobile.ResultCode;

/** Outcome of a native fetch: the result code and, on success, the cache id of the winning bid. */
public class BidInfo {
    private final ResultCode resultCode;
    private final String nativeCacheId;

    public BidInfo(ResultCode resultCode, String nativeCacheId) {
        this.resultCode = resultCode;
        this.nativeCacheId = nativeCacheId;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public String getNativeCacheId() {
        return nativeCacheId;
    }
}

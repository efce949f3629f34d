// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

import org.prebid.mobile.api.data.BidInfo;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.original.OnFetchDemandResult;
import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener;
import org.prebid.mobile.rendering.bidding.loader.BidLoader;

/** Native ad unit: collects the requested assets, then fetches a bid for them. */
public class NativeAdUnit {
    protected BidResponse bidResponse;
    protected Object adObject;
    private final AdUnitConfiguration configuration = new AdUnitConfiguration();
    private BidLoader bidLoader;

    public NativeAdUnit(String configId) {
        configuration.setConfigId(configId);
    }

    public void addAsset(NativeAsset asset) {
        configuration.addNativeAsset(asset);
    }

    /** Runs the auction; the result reaches the listener on the main looper, with the cache id of the winning bid on success. */
    public void fetchDemand(OnFetchDemandResult listener) {
        if (bidLoader != null) bidLoader.destroy();
        bidLoader = new BidLoader(configuration, createBidListener(resultCode -> {
            String cacheId = null;
            if (resultCode == ResultCode.SUCCESS && bidResponse != null) {
                cacheId = CacheManager.save(bidResponse.getWinningBidJson());
            }
            listener.onComplete(new BidInfo(resultCode, cacheId));
        }));
        bidLoader.load();
    }

    public void destroy() {
        if (bidLoader != null) bidLoader.destroy();
        bidLoader = null;
    }

    protected BidRequesterListener createBidListener(OnCompleteListener listener) {
        return new BidRequesterListener() {
            @Override
            public void onFetchCompleted(BidResponse response) {
                bidResponse = response;
                listener.onComplete(ResultCode.SUCCESS);
            }

            @Override
            public void onError(AdException exception) {
                bidResponse = null;
                listener.onComplete(convertToResultCode(exception));
            }
        };
    }

    protected ResultCode convertToResultCode(AdException exception) {
        String message = exception == null ? null : exception.getMessage();
        if (message != null && message.contains(AdException.NO_BIDS)) return ResultCode.NO_BIDS;
        return ResultCode.PREBID_SERVER_ERROR;
    }
}

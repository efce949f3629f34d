/*
 * Completes a native full-screen bid fetch. On success it stores the response on the ad unit and
 * on the ad's bid tracker, and applies targeting and a cache id to the unit's ad object. It then
 * fires the winning bid's notice URL when there is one and reports SUCCESS. On error it clears the
 * response and targeting and reports a code derived from the exception. Each path ends with one
 * call to the OnCompleteListener.
 */
package ad.prebid;

import org.prebid.mobile.CacheManager;
import org.prebid.mobile.OnCompleteListener;
import org.prebid.mobile.ResultCode;
import org.prebid.mobile.Util;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener;
import org.prebid.mobile.rendering.networking.tracking.ServerConnection;

public final class NativeFullScreenBidListener implements BidRequesterListener {

    public final NativeFullScreenAdUnit adUnit;
    public final NativeFullScreenAd ad;
    public final OnCompleteListener listener;

    public NativeFullScreenBidListener(NativeFullScreenAdUnit adUnit, NativeFullScreenAd ad,
                        OnCompleteListener listener) {
        this.adUnit = adUnit;
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onFetchCompleted(BidResponse response) {
        // The response is stored on the unit and the bid tracker before targeting is applied. A null
        // response passes null through to targeting and the cache.
        adUnit.setBidResponse(response);
        // The tracker keeps this response; NativeFullScreenShowCallback later reads its
        // getWinPrice when reporting estimated earnings.
        ad.bidTracker.applyWinningBid(response);
        Util.apply(
                response != null ? response.getTargeting() : null,
                adUnit.getAdObject()
        );
        // The winning bid JSON is cached first, and the id CacheManager.save returns is what gets
        // recorded on the ad object.
        Util.saveCacheId(
                CacheManager.save(response != null ? response.getWinningBidJson() : null),
                adUnit.getAdObject()
        );
        // Fire the winning bid's notice URL
        if (response != null && response.getWinningBid() != null) {
            String nurl = response.getWinningBid().getNurl();
            // A winning bid without a nurl skips the notice call but still completes with SUCCESS.
            if (nurl != null) {
                ServerConnection.fireAndForget(nurl);
            }
        }
        // SUCCESS is reported for any completed fetch, including a null response or one without a
        // winning bid.
        listener.onComplete(ResultCode.SUCCESS);
    }

    @Override
    public void onError(AdException exception) {
        adUnit.setBidResponse(null);
        // The error path matches the success path with a null response, except that the bid
        // tracker, cache and notice URL are not touched.
        Util.apply(null, adUnit.getAdObject());
        // The code comes from the ad unit's mapping of the exception, so the listener can get any
        // code toResultCode returns.
        listener.onComplete(adUnit.toResultCode(exception));
    }
}

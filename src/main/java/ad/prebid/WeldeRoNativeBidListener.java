/*
 * Handles the result of a native ad unit's bid fetch and reports it to the completion listener. A
 * failure clears the unit's stored response and applies null targeting before reporting the mapped
 * result code. A successful fetch stores the response, records the winning bid, applies its
 * targeting, caches its JSON and fires its win notice URL, then reports success.
 */
package ad.prebid;

import java.util.HashMap;

import org.prebid.mobile.CacheManager;
import org.prebid.mobile.OnCompleteListener;
import org.prebid.mobile.ResultCode;
import org.prebid.mobile.Util;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.data.bid.Bid;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener;
import org.prebid.mobile.rendering.networking.tracking.ServerConnection;

public final class WeldeRoNativeBidListener implements BidRequesterListener {
   public final WeldeRoNativeAd ad;
   public final WeldeRoNativeAdUnit adUnit;
   public final OnCompleteListener listener;

   public WeldeRoNativeBidListener(WeldeRoNativeAdUnit adUnit, WeldeRoNativeAd ad, OnCompleteListener listener) {
      this.adUnit = adUnit;
      this.ad = ad;
      this.listener = listener;
   }

   public void onError(AdException exception) {
      WeldeRoNativeAdUnit.setBidResponse(this.adUnit, null);
      Util.apply(null, WeldeRoNativeAdUnit.getAdObject(this.adUnit));
      this.listener.onComplete(WeldeRoNativeAdUnit.toResultCode(this.adUnit, exception));
   }

   public void onFetchCompleted(BidResponse response) {
      WeldeRoNativeAdUnit.setBidResponse(this.adUnit, response);
      this.ad.bidTracker.applyWinningBid(response);
      HashMap targeting;
      if (response != null) {
         targeting = response.getTargeting();
      } else {
         targeting = null;
      }

      Util.apply(targeting, WeldeRoNativeAdUnit.getAdObject(this.adUnit));
      String winningBidJson;
      if (response != null) {
         winningBidJson = response.getWinningBidJson();
      } else {
         winningBidJson = null;
      }

      // The id returned from caching the winning bid JSON is saved on the unit's ad object; a null
      // response passes null to the cache.
      Util.saveCacheId(CacheManager.save(winningBidJson), WeldeRoNativeAdUnit.getAdObject(this.adUnit));
      if (response != null) {
         Bid winningBid = response.getWinningBid();
         if (winningBid != null) {
            String nurl = winningBid.getNurl();
            if (nurl != null) {
               // Sent without waiting for a reply, and only when the response, its winning bid and
               // that bid's nurl are all non-null.
               ServerConnection.fireAndForget(nurl);
            }
         }
      }

      this.listener.onComplete(ResultCode.SUCCESS);
   }
}

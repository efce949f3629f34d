package ad.prebid;

import app.analytics.MetricEvent;
import callbacks.AdCallback;
import app.ads2.Logger;
import io.weldero.mobile.core.base.AdRequest;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;

/**
 * Receives load events for a PrebidBannerAd and, on a successful load, hands the banner view to the
 * owner before continuing the load.
 */
public final class BannerAdListener implements AdCallback {
   public final PrebidBannerAd owner;
   public final boolean showOnLoad;
   public final AdRequest request;

   public BannerAdListener(PrebidBannerAd owner, boolean showOnLoad, AdRequest request) {
      this.owner = owner;
      this.showOnLoad = showOnLoad;
      this.request = request;
   }

   @Override
   public void onAdFailed(AdException exception) {
      PrebidBannerAd ad = this.owner;
      StringBuilder builder = new StringBuilder();
      builder.append("PrebidBanner onAdFailed : ");
      String message;
      if (exception != null) {
         message = exception.getMessage();
      } else {
         message = null;
      }

      // A null exception or message is appended as the text "null".
      builder.append(message);
      Logger.log(builder.toString());
      // Clear the stored banner view before reporting failure so the owner holds no view from a
      // failed load.
      ad.bannerView = null;
      ad.onLoadFailed(this.request);
   }

   @Override
   public void onAdLoaded(PrebidBannerView bannerView) {
      Logger.log("PrebidBanner onAdLoaded");
      PrebidBannerAd ad = this.owner;
      // Store the banner view and its bid response before loadAd so that loadAd sees them.
      ad.bannerView = bannerView;
      BidResponse response = bannerView.getBidResponse();
      ad.bidTracker.applyWinningBid(response);
      this.owner.loadAd(this.showOnLoad, this.request, false);
   }

   @Override
   public void onAdClicked() {
      this.owner.reportMetric(MetricEvent.Click, null);
   }

   @Override
   public void onAdClosed() {
      this.owner.destroy();
   }
}

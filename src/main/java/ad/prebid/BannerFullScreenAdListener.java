package ad.prebid;

import app.analytics.MetricEvent;
import callbacks.AdCallback;
import io.weldero.mobile.core.base.AdRequest;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;

/**
 * Load events for a full-screen banner ad.
 */
public final class BannerFullScreenAdListener implements AdCallback {
   public final PrebidBannerFullScreenAd owner;
   public final boolean showOnLoad;
   public final AdRequest request;

   public BannerFullScreenAdListener(PrebidBannerFullScreenAd owner, boolean showOnLoad, AdRequest request) {
      this.owner = owner;
      this.showOnLoad = showOnLoad;
      this.request = request;
   }

   @Override
   public void onAdFailed(AdException exception) {
      PrebidBannerFullScreenAd ad = this.owner;
      // Clear the stored banner view before reporting failure.
      ad.bannerView = null;
      ad.onLoadFailed(this.request);
   }

   @Override
   public void onAdLoaded(PrebidBannerView bannerView) {
      PrebidBannerFullScreenAd ad = this.owner;
      // With a countdown started (positive refresh timeout) that has already ended, the loaded
      // banner view is dropped: not stored, no bid recorded, loadAd not called.
      if (ad.refreshTimeout > 0L && ad.countDownTimer == null) {
         return;
      }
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

package ad.prebid;

import app.analytics.MetricEvent;
import callbacks.AdCallback;
import io.weldero.mobile.core.base.AdRequest;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;

/**
 * Load events for a full-screen banner ad.
 */
public final class InterstitialAdListener implements AdCallback {
   public final PrebidBannerFullScreenAd owner;
   public final boolean refresh;
   public final AdRequest request;

   public InterstitialAdListener(PrebidBannerFullScreenAd owner, boolean refresh, AdRequest request) {
      this.owner = owner;
      this.refresh = refresh;
      this.request = request;
   }

   @Override
   public void onAdFailed(AdException exception) {
      PrebidBannerFullScreenAd ad = this.owner;
      // Clear the stored controller before reporting failure.
      ad.bannerView = null;
      ad.onLoadFailed(this.request);
   }

   @Override
   public void onAdLoaded(BannerAdController controller) {
      PrebidBannerFullScreenAd ad = this.owner;
      // With a countdown started (positive refresh timeout) that has already ended, the loaded
      // controller is dropped: not stored, no bid recorded, loadAd not called.
      if (ad.refreshTimeout > 0L && ad.countDownTimer == null) {
         return;
      }
      ad.bannerView = controller;
      BidResponse response = controller.getBidResponse();
      ad.bidTracker.applyWinningBid(response);
      this.owner.loadAd(this.refresh, this.request, false);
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

/*
 * Relays show lifecycle events of a full-screen banner to its owner ad, passing along the request
 * and context given at construction. onAdReady hands the request to the owner's onAdHidden, and
 * onDestroy reports dismissal.
 */
package ad.prebid;

import android.content.Context;

import app.analytics.MetricEvent;
import app.analytics.EarningValue;
import app.ads2.AdLifecycleListener;
import io.weldero.mobile.core.base.AdRequest;

public final class BannerFullScreenShowCallback implements AdLifecycleListener {
   public final Context context;
   public final PrebidBannerFullScreenAd owner;
   public final AdRequest request;

   public BannerFullScreenShowCallback(PrebidBannerFullScreenAd owner, AdRequest request, Context context) {
      this.owner = owner;
      this.request = request;
      this.context = context;
   }

   @Override
   public void onAdReady() {
      this.owner.onAdHidden(this.request);
   }

   @Override
   public void onAdShowed() {
      PrebidBannerFullScreenAd ad = this.owner;
      ad.reportImpression(this.request);
      ad.openTestMode(this.context);
      // After the impression is recorded, estimated earnings are reported as the tracked winning
      // price, labelled in US dollars.
      ad.reportMetric(MetricEvent.Est_Earning, new EarningValue(ad.bidTracker.getWinPrice(), "USD"));
   }

   @Override
   public void onDestroy() {
      this.owner.onAdDismissed(this.request);
   }
}

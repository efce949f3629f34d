/*
 * Reports each click on the native ad to its owner as a click metric with no value; expiry and
 * impression events do nothing here.
 */
package ad.prebid;

import app.analytics.MetricEvent;

import org.prebid.mobile.PrebidNativeAdEventListener;

public final class WeldeRoNativeAdEventListener implements PrebidNativeAdEventListener {
   public final WeldeRoNativeAd owner;

   public WeldeRoNativeAdEventListener(WeldeRoNativeAd owner) {
      this.owner = owner;
   }

   public void onAdClicked() {
      this.owner.reportMetric(MetricEvent.Click, null);
   }

   public void onAdExpired() {
   }

   public void onAdImpression() {
   }
}

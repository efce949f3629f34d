package callbacks;

import ad.prebid.BannerAdController;

import org.prebid.mobile.api.exceptions.AdException;

/**
 * Banner load events; onAdLoaded passes the controller that holds the loaded ad.
 */
public interface AdCallback {
   void onAdFailed(AdException exception);

   void onAdLoaded(BannerAdController controller);

   void onAdClicked();

   void onAdClosed();
}

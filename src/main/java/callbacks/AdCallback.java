package callbacks;

import ad.prebid.PrebidBannerView;

import org.prebid.mobile.api.exceptions.AdException;

/**
 * Banner load events; onAdLoaded passes the banner view that holds the loaded ad.
 */
public interface AdCallback {
   void onAdFailed(AdException exception);

   void onAdLoaded(PrebidBannerView bannerView);

   void onAdClicked();

   void onAdClosed();
}

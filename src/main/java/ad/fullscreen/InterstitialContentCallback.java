/*
 * Receives full-screen events from the Google Mobile Ads SDK for one interstitial and turns them
 * into calls on its AdmobInterstitial. Dismissal drops the owner's ad and reports the request
 * hidden. Showing reports the impression and opens test mode on the stored activity. A click
 * becomes a Click metric.
 */
package ad.fullscreen;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

import app.analytics.MetricEvent;
import io.weldero.mobile.core.base.AdRequest;

// Event bridge from AdMob SDK → owning class
public final class InterstitialContentCallback extends FullScreenContentCallback {
    public final AdmobInterstitial owner;
    public final AdRequest request;
    public final Activity activity;

    public InterstitialContentCallback(AdmobInterstitial owner, AdRequest request, Activity activity) {
        this.owner = owner;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Clear the owner's ad reference and notify it that the ad was hidden
        owner.interstitialAd = null;
        // The reference is cleared before onAdHidden runs, so any code reached from onAdHidden
        // sees no interstitial held by the owner.
        owner.onAdHidden(request);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        owner.reportImpression(request);
        // Test mode receives the activity passed at construction, not a generic context.
        owner.openTestMode(activity);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // Clicks are reported with a null value and no request, unlike show and dismiss, which are
        // tied to the request.
        owner.reportMetric(MetricEvent.Click, null);
    }
}

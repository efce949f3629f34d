/*
 * Listens to a shown AdMob banner. A click is reported to the owning AdmobBanner as a Click metric
 * with no value, and closing the ad destroys the owner.
 */
package ad.fullscreen;

import com.google.android.gms.ads.AdListener;

import app.analytics.MetricEvent;

public final class ShownBannerAdListener extends AdListener {

    public final AdmobBanner owner;

    public ShownBannerAdListener(AdmobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        owner.reportMetric(MetricEvent.Click, null);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The superclass handling runs first, then the whole owner is destroyed.
        owner.destroy();
    }
}

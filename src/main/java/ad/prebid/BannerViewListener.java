package ad.prebid;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.listeners.DisplayViewListener;

/**
 * Receives display events from the Prebid view. Every event, including impression tracking, is
 * dropped while the owner has no callback.
 */
public final class BannerViewListener implements DisplayViewListener {

    public final PrebidBannerView owner;

    public BannerViewListener(PrebidBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        // Forward onAdLoaded callback to AdCallback held by PrebidBannerView
        if (owner.callback != null) {
            owner.callback.onAdLoaded(owner);
        }
    }

    @Override
    public void onAdDisplayed() {
        // Track impression for the banner ad display event
        if (owner.callback != null) {
            // Only the impression is tracked here; the callback itself is not told about the
            // display.
            owner.eventHandler.trackImpression();
        }
    }

    @Override
    public void onAdFailed(AdException exception) {
        // Forward onAdFailed callback to AdCallback held by PrebidBannerView
        if (owner.callback != null) {
            owner.callback.onAdFailed(exception);
        }
    }

    @Override
    public void onAdClicked() {
        // Forward onAdClicked callback to AdCallback held by PrebidBannerView
        if (owner.callback != null) {
            owner.callback.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        // Forward onAdClosed callback to AdCallback held by PrebidBannerView
        if (owner.callback != null) {
            owner.callback.onAdClosed();
        }
    }
}

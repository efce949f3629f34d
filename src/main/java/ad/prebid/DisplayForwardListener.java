/*
 * Relays display events from a Prebid display view to the PrebidBannerView's displayListener.
 * Displayed, failed, clicked and closed pass straight through, while onAdLoaded does nothing here.
 */
package ad.prebid;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.listeners.DisplayViewListener;

public final class DisplayForwardListener implements DisplayViewListener {

    public final PrebidBannerView owner;

    public DisplayForwardListener(PrebidBannerView owner) {
        this.owner = owner;
    }

    /**
     * Loaded is not relayed from here; PrebidBannerListener.onPrebidSdkWin calls
     * displayListener.onAdLoaded after displaying the Prebid view.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdDisplayed() {
        // Each forwarding call reads displayListener without a null check, unlike the callback
        // checks in the banner listeners.
        owner.displayListener.onAdDisplayed();
    }

    @Override
    public void onAdFailed(AdException exception) {
        owner.displayListener.onAdFailed(exception);
    }

    @Override
    public void onAdClicked() {
        owner.displayListener.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        owner.displayListener.onAdClosed();
    }
}

package ad.prebid;

import android.view.View;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.listeners.BannerEventListener;
import org.prebid.mobile.rendering.views.webview.mraid.Views;

public final class PrebidBannerListener implements BannerEventListener {

    public final PrebidBannerView owner;

    public PrebidBannerListener(PrebidBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrebidSdkWin() {
        // The in-progress flag is cleared on every outcome: SDK win, ad server win and failure.
        owner.adServerRequestInProgress = false;
        BidResponse response = owner.bidResponse;
        // A missing response or winning bid marks the view failed and reports an error
        // instead of a load.
        if (response == null || response.getWinningBid() == null) {
            AdException exception = new AdException(
                    "SDK internal error",
                    "WinnerBid is null when executing onPrebidSdkWin.");
            owner.failed = true;
            if (owner.callback != null) {
                owner.callback.onAdFailed(exception);
            }
            return;
        }
        // A winning bid exists, so show it and report it as loaded
        owner.displayPrebidView();
        owner.displayListener.onAdLoaded();
    }

    @Override
    public void onAdServerWin(View view) {
        owner.adServerRequestInProgress = false;
        if (owner.callback != null) {
            // Loaded is reported before the view is checked, so a null view produces loaded
            // followed by failed.
            owner.callback.onAdLoaded(owner);
        }
        owner.removeAllViews();
        if (view == null) {
            AdException exception = new AdException(
                    "SDK internal error",
                    "Failed to displayAdServerView. Provided view is null");
            owner.failed = true;
            if (owner.callback != null) {
                owner.callback.onAdFailed(exception);
            }
            return;
        }
        // An Android view can have only one parent, so it is detached before being added here.
        Views.removeFromParent(view);
        owner.addView(view);
    }

    @Override
    public void onAdFailed(AdException exception) {
        owner.adServerRequestInProgress = false;
        BidResponse response = owner.bidResponse;
        // If a winning bid is still on hand, a failure falls back to the Prebid SDK win path
        // instead of failing.
        if (response != null && response.getWinningBid() != null) {
            onPrebidSdkWin();
            return;
        }
        owner.failed = true;
        if (owner.callback != null) {
            owner.callback.onAdFailed(exception);
        }
    }

    @Override
    public void onAdClicked() {
        // Forward onAdClicked from the event handler to AdCallback held by PrebidBannerView
        if (owner.callback != null) {
            owner.callback.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        // Forward onAdClosed from the event handler to AdCallback held by PrebidBannerView
        if (owner.callback != null) {
            owner.callback.onAdClosed();
        }
    }
}

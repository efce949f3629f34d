package ad.prebid;

import android.view.View;
import android.view.ViewGroup;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.listeners.BannerEventListener;
import org.prebid.mobile.rendering.views.webview.mraid.Views;

public final class PrebidBannerListener implements BannerEventListener {

    public final BannerAdController owner;

    public PrebidBannerListener(BannerAdController owner) {
        this.owner = owner;
    }

    @Override
    public void onPrebidSdkWin() {
        BannerAdController controller = owner;
        // usingBid is cleared on every outcome: SDK win, ad server win and failure.
        owner.usingBid = false;
        BidResponse response = owner.bidResponse;
        // A missing response or winning bid marks the controller failed and reports an error
        // instead of a load.
        if (response == null || response.getWinningBid() == null) {
            AdException exception = new AdException(
                    "SDK internal error",
                    "WinnerBid is null when executing onPrebidSdkWin.");
            controller.failed = true;
            if (controller.callback != null) {
                controller.callback.onAdFailed(exception);
            }
            return;
        }
        // A winning bid exists, so show it and report it as loaded
        owner.displayPrebidView();
        owner.displayListener.onAdLoaded();
    }

    @Override
    public void onAdServerWin(View view) {
        BannerAdController controller = owner;
        owner.usingBid = false;
        if (controller.callback != null) {
            // Loaded is reported before the view is checked, so a null view produces loaded
            // followed by failed.
            controller.callback.onAdLoaded(controller);
        }
        ((ViewGroup) controller).removeAllViews();
        if (view == null) {
            AdException exception = new AdException(
                    "SDK internal error",
                    "Failed to displayAdServerView. Provided view is null");
            controller.failed = true;
            if (controller.callback != null) {
                controller.callback.onAdFailed(exception);
            }
            return;
        }
        // An Android view can have only one parent, so it is detached before being added here.
        Views.removeFromParent(view);
        ((ViewGroup) controller).addView(view);
    }

    @Override
    public void onAdFailed(AdException exception) {
        BannerAdController controller = owner;
        owner.usingBid = false;
        BidResponse response = owner.bidResponse;
        // If a winning bid is still on hand, a failure falls back to the Prebid SDK win path
        // instead of failing.
        if (response != null && response.getWinningBid() != null) {
            onPrebidSdkWin();
            return;
        }
        controller.failed = true;
        if (controller.callback != null) {
            controller.callback.onAdFailed(exception);
        }
    }

    @Override
    public void onAdClicked() {
        // Forward onAdClicked from PrebidView to AdCallback held by BannerAdController
        if (owner.callback != null) {
            owner.callback.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        // Forward onAdClosed from PrebidView to AdCallback held by BannerAdController
        if (owner.callback != null) {
            owner.callback.onAdClosed();
        }
    }
}

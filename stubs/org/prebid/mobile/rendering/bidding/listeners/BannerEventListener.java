// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.rendering.bidding.listeners;

import android.view.View;

import org.prebid.mobile.api.exceptions.AdException;

public interface BannerEventListener {
    void onPrebidSdkWin();

    void onAdServerWin(View view);

    void onAdFailed(AdException exception);

    void onAdClicked();

    void onAdClosed();
}

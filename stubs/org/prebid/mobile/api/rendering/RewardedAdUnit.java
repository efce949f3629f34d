// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.api.rendering;

import android.content.Context;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.listeners.RewardedAdUnitListener;
import org.prebid.mobile.rendering.interstitial.rewarded.Reward;

public class RewardedAdUnit extends BaseInterstitialAdUnit {
    private RewardedAdUnitListener listener;

    /**
     * The context is ignored in this stub, while the SDK uses it to present the ad.
     */
    public RewardedAdUnit(Context context, String configId) {
        super(configId);
        configuration.setRewarded(true);
    }

    public void setRewardedAdUnitListener(RewardedAdUnitListener listener) {
        this.listener = listener;
    }

    @Override
    void beforeClose() {
        if (listener != null) listener.onUserEarnedReward(this, new Reward("reward", 1));
    }

    @Override
    void notifyLoaded() {
        if (listener != null) listener.onAdLoaded(this);
    }

    @Override
    void notifyFailed(AdException exception) {
        if (listener != null) listener.onAdFailed(this, exception);
    }

    @Override
    void notifyDisplayed() {
        if (listener != null) listener.onAdDisplayed(this);
    }

    @Override
    void notifyClosed() {
        if (listener != null) listener.onAdClosed(this);
    }
}

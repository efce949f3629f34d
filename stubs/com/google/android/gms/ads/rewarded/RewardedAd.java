// Stand-in for Google Mobile Ads SDK: rewarded ad; a show reports shown and paid, then one main-looper turn later the reward (1 of the ad unit id) and the dismiss.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        FullScreenAds.load(adUnitId, callback, () -> new RewardedAd(adUnitId));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        boolean alreadyShown = shown;
        shown = true;
        // This stub pays a fixed 20_000 micros and grants a reward whose type is the ad unit id
        // and whose amount is 1; the real reward comes from the ad unit's settings.
        FullScreenAds.show(alreadyShown, fullScreenContentCallback, onPaidEventListener, 20_000, () -> {
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return adUnitId;
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
            }
        });
    }
}

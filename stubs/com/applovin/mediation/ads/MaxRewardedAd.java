// Stand-in for AppLovin MAX: rewarded ad, one per ad unit id; a show reports displayed and the impression, then the reward (1 of the ad unit id) and hidden one main-looper turn later.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullScreenMaxAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, 0.02);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    void beforeHidden(MaxRewardedAdListener listener, MaxAd ad) {
        listener.onUserRewarded(ad, new MaxReward() {
            @Override
            public String getLabel() {
                return adUnitId;
            }

            @Override
            public int getAmount() {
                return 1;
            }
        });
    }

    @Override
    public void destroy() {
        synchronized (MaxRewardedAd.class) {
            instances.remove(adUnitId);
        }
        super.destroy();
    }
}

// Stand-in for AppLovin MAX: rewarded ad, one per ad unit id; a show reports displayed and the impression, then the reward (1 of the ad unit id) and hidden one main-looper turn later.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdReviewListener adReviewListener;
    private MaxAd readyAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.adReviewListener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, error(204, "No fill: empty ad unit id"));
                return;
            }
            MaxAd ad = () -> 0.02;
            readyAd = ad;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        MaxRewardedAdListener l = listener;
        MaxAd ad = readyAd;
        if (ad == null) {
            if (l != null) l.onAdDisplayFailed(() -> 0.0, error(-1, "No ad is ready to show"));
            return;
        }
        readyAd = null;
        if (l != null) l.onAdDisplayed(ad);
        if (adReviewListener != null) adReviewListener.onCreativeIdGenerated("creative-" + adUnitId, ad);
        main.post(() -> {
            if (l == null) return;
            l.onUserRewarded(ad, new MaxReward() {
                @Override
                public String getLabel() {
                    return adUnitId;
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            l.onAdHidden(ad);
        });
    }

    public void destroy() {
        synchronized (MaxRewardedAd.class) {
            instances.remove(adUnitId);
        }
        main.removeCallbacksAndMessages(null);
        listener = null;
        adReviewListener = null;
        readyAd = null;
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}

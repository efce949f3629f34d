// Stand-in for AppLovin MAX: interstitial; a show reports displayed and the impression, then hidden one main-looper turn later.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdReviewListener adReviewListener;
    private MaxAd readyAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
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
            MaxAd ad = () -> 0.01;
            readyAd = ad;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        MaxAdListener l = listener;
        MaxAd ad = readyAd;
        if (ad == null) {
            if (l != null) l.onAdDisplayFailed(() -> 0.0, error(-1, "No ad is ready to show"));
            return;
        }
        readyAd = null;
        if (l != null) l.onAdDisplayed(ad);
        if (adReviewListener != null) adReviewListener.onCreativeIdGenerated("creative-" + adUnitId, ad);
        main.post(() -> {
            if (l != null) l.onAdHidden(ad);
        });
    }

    public void destroy() {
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

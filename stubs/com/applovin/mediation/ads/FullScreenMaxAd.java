// Stand-in base for AppLovin MAX full-screen ads: load, show and destroy; a show reports displayed and the impression, then hidden one main-looper turn later.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdLoad;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Nothing is drawn on screen, unlike the real SDK, whose show opens a full-screen ad that the user
 * closes; revenue is a fixed figure passed in by each subclass, not what a network paid.
 */
abstract class FullScreenMaxAd<L extends MaxAdListener> {
    private final Handler main = new Handler(Looper.getMainLooper());
    final String adUnitId;
    private final double revenue;
    private L listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd readyAd;

    FullScreenMaxAd(String adUnitId, double revenue) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        MaxAdLoad.post(main, adUnitId, error -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        }, () -> {
            MaxAd ad = () -> revenue;
            readyAd = ad;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        L l = listener;
        MaxAd ad = readyAd;
        if (ad == null) {
            if (l != null) l.onAdDisplayFailed(() -> 0.0, MaxAdLoad.error(-1, "No ad is ready to show"));
            return;
        }
        readyAd = null;
        if (l != null) l.onAdDisplayed(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        main.post(() -> {
            if (l == null) return;
            beforeHidden(l, ad);
            l.onAdHidden(ad);
        });
    }

    /** What a show reports just before hidden; nothing unless overridden. */
    void beforeHidden(L listener, MaxAd ad) {}

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        revenueListener = null;
        readyAd = null;
    }
}

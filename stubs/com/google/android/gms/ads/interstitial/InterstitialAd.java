// Stand-in for Google Mobile Ads SDK: interstitial ad; a show reports shown, paid and, one main-looper turn later, dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        FullScreenAds.load(adUnitId, callback, InterstitialAd::new);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void show(Activity activity) {
        boolean alreadyShown = shown;
        shown = true;
        // This stub pays a fixed 10_000 USD micros and ignores the activity, while the real SDK
        // shows the ad over it and reports the network's value.
        FullScreenAds.show(alreadyShown, fullScreenContentCallback, onPaidEventListener, 10_000, null);
    }
}

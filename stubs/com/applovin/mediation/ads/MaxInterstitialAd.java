// Stand-in for AppLovin MAX: interstitial; a show reports displayed and the impression, then hidden one main-looper turn later.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullScreenMaxAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, 0.01);
    }
}

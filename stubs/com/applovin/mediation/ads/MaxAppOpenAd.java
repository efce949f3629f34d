// Stand-in for AppLovin MAX: app open ad; a show reports displayed and the impression, then hidden one main-looper turn later.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends FullScreenMaxAd<MaxAdListener> {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, 0.008);
    }
}

// Stand-in for AppLovin MAX: banner / MREC view; a load fills it with a plain labelled placeholder, the impression is reported when it reaches a window.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdLoad;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Unlike the real view, which refreshes itself on a timer by default, a load here fills the view
 * once, and nothing reloads until loadAd is called again.
 */
public class MaxAdView extends RelativeLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final boolean mrec;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean impressionPending;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, null, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.mrec = format == MaxAdFormat.MREC;
        setOnClickListener(v -> {
            if (ad != null && listener != null) listener.onAdClicked(ad);
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        MaxAdLoad.post(main, adUnitId, error -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        }, () -> {
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad " + adUnitId);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(mrec ? Color.rgb(123, 31, 162) : Color.rgb(0, 121, 107));
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Revenue is fixed by format, 0.002 for MREC and 0.0005 otherwise, where the real SDK
            // reports what the network paid.
            MaxAd loaded = mrec ? () -> 0.002 : () -> 0.0005;
            ad = loaded;
            impressionPending = true;
            if (isAttachedToWindow()) reportImpression();
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        removeAllViews();
        listener = null;
        revenueListener = null;
        ad = null;
        impressionPending = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impressionPending) reportImpression();
    }

    // Once per loaded ad, when it first reaches a window.
    private void reportImpression() {
        impressionPending = false;
        MaxAd shown = ad;
        main.post(() -> {
            if (revenueListener != null && shown != null) revenueListener.onAdRevenuePaid(shown);
        });
    }
}

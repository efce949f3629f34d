// Stand-in for AppLovin MAX: native ad loader; render fills the bound views with assets derived from the ad unit id and reports the impression.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdLoad;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.HashSet;
import java.util.Set;

public class MaxNativeAdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Set<MaxAd> loadedAds = new HashSet<>();
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        MaxAdLoad.post(main, adUnitId, error -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error);
        }, () -> {
            MaxAd ad = () -> 0.003;
            loadedAds.add(ad);
            // No binder is given to the loader, so no view comes with the ad; the caller renders it.
            if (listener != null) listener.onNativeAdLoaded(null, ad);
        });
    }

    /** Fills the view with the ad's assets; false for an ad this loader did not load or already destroyed. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (view == null || !loadedAds.contains(ad)) return false;
        setText(view.titleView, "Ad " + adUnitId);
        setText(view.bodyView, "Sponsored content for " + adUnitId);
        setText(view.advertiserView, "Advertiser of " + adUnitId);
        setText(view.callToActionView, "Open");
        if (view.iconView instanceof ImageView) {
            ((ImageView) view.iconView).setImageDrawable(new ColorDrawable(Color.rgb(56, 142, 60)));
        }
        if (view.mediaContentView != null) view.mediaContentView.setBackgroundColor(Color.rgb(255, 193, 7));
        if (view.callToActionView != null) {
            view.callToActionView.setOnClickListener(v -> {
                if (listener != null) listener.onNativeAdClicked(ad);
            });
        }
        // Each render shows the ad once: one impression.
        main.post(() -> {
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
        return true;
    }

    public void destroy(MaxAd ad) {
        loadedAds.remove(ad);
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        loadedAds.clear();
        listener = null;
        revenueListener = null;
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
    }
}

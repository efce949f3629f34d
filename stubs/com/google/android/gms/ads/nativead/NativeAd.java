// Stand-in for Google Mobile Ads SDK: native ad whose assets are derived from its ad unit id.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;

public abstract class NativeAd {
    final String adUnitId;
    final AdListener adListener;
    OnPaidEventListener onPaidEventListener;
    boolean impressionReported;

    protected NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /**
     * In this stub, headline, body and advertiser are built from the ad unit id and the icon is a
     * plain green drawable; real native ads return the advertiser's assets.
     */
    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Sponsored content for " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Advertiser of " + adUnitId;
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.rgb(56, 142, 60));
            }
        };
    }

    /** Not an app-store ad: no price. */
    public String getPrice() {
        return null;
    }

    /** Not an app-store ad: no store. */
    public String getStore() {
        return null;
    }

    public void destroy() {
        onPaidEventListener = null;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}

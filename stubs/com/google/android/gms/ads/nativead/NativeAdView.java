// Stand-in for Google Mobile Ads SDK: container of a native ad; binding the ad fills the media, wires the CTA click and reports the paid impression.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdValue;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View starRatingView;
    private View advertiserView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        // This stub only paints the media view amber and wires clicks on the call-to-action view
        // alone; the real SDK renders the ad's media there.
        if (mediaView != null) mediaView.setBackgroundColor(Color.rgb(255, 193, 7));
        if (callToActionView != null) {
            callToActionView.setOnClickListener(v -> {
                if (ad.adListener != null) ad.adListener.onAdClicked();
            });
        }
        // The paid event goes out at a fixed 3_000 micros whether or not the view is ever shown,
        // and onAdImpression is never called; the real SDK reports these when the ad is displayed.
        if (!ad.impressionReported) {
            ad.impressionReported = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ad.onPaidEventListener != null) ad.onPaidEventListener.onPaidEvent(new AdValue(3_000, "USD"));
            });
        }
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        this.starRatingView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        this.advertiserView = view;
    }

    /** The stand-in serves no app-store ads, so no price view is registered. */
    public View getPriceView() {
        return null;
    }

    /** The stand-in serves no app-store ads, so no store view is registered. */
    public View getStoreView() {
        return null;
    }
}

// Stand-in for Google Mobile Ads SDK: banner view; a load fills it with a plain labelled placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean loaded;
    private boolean impressionPending;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && adListener != null) adListener.onAdClicked();
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /**
     * This stub fills for any non-empty ad unit id and ignores the AdRequest, sending nothing to
     * the network; the real SDK requests an ad from the network, so a valid id can still fail with
     * no fill.
     */
    public void loadAd(AdRequest request) {
        String unit = adUnitId;
        main.post(() -> {
            if (unit == null || unit.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill: empty ad unit id"));
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad " + unit);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.rgb(25, 118, 210));
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loaded = true;
            impressionPending = true;
            // This stub never calls AdListener.onAdImpression, unlike the real SDK, which reports
            // the impression to the listener.
            if (isAttachedToWindow()) reportImpression();
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        removeAllViews();
        loaded = false;
        impressionPending = false;
        adListener = null;
        onPaidEventListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impressionPending) reportImpression();
    }

    // One paid event per loaded ad, when it first reaches a window; the value grows with the size.
    private void reportImpression() {
        impressionPending = false;
        // Here the value is a fixed formula rather than the network's reported revenue:
        // LARGE_BANNER is 320 × 100 / 10 = 3_200 micros, and a null size gives 1_000.
        long micros = adSize == null ? 1000 : adSize.width * adSize.height / 10;
        main.post(() -> {
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(new AdValue(micros, "USD"));
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(adSize.width * density), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(adSize.height * density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

// Stand-in for AppLovin MAX: native ad view; inflates the binder's layout and keeps the bound views for render.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Inflates the binder's layout into itself and resolves each bound view once, at construction; an
 * id of 0 yields null.
 */
public class MaxNativeAdView extends FrameLayout {
    final View titleView;
    final View bodyView;
    final View advertiserView;
    final View iconView;
    final View mediaContentView;
    final View callToActionView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        LayoutInflater.from(context).inflate(binder.layoutResId, this, true);
        titleView = find(binder.titleTextViewId);
        bodyView = find(binder.bodyTextViewId);
        advertiserView = find(binder.advertiserTextViewId);
        iconView = find(binder.iconImageViewId);
        mediaContentView = find(binder.mediaContentViewGroupId);
        callToActionView = find(binder.callToActionButtonId);
    }

    private View find(int id) {
        return id == 0 ? null : findViewById(id);
    }
}

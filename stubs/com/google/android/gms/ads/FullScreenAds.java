// Stand-in helper for Google Mobile Ads: the one load (an ad, or no fill for an empty ad unit id) and show (shown, paid, then one main-looper turn later dismissed) of the full-screen ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class FullScreenAds {
    private FullScreenAds() {}

    public static <T> void load(String adUnitId, AdLoadCallback<T> callback, Supplier<T> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill: empty ad unit id"));
            } else {
                callback.onAdLoaded(ad.get());
            }
        });
    }

    /** An ad shows once; beforeDismiss (or null) runs just before the dismiss. */
    public static void show(boolean alreadyShown, FullScreenContentCallback callback, OnPaidEventListener paidListener,
                            long valueMicros, Runnable beforeDismiss) {
        if (alreadyShown) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown"));
            return;
        }
        if (callback != null) callback.onAdShowedFullScreenContent();
        if (paidListener != null) paidListener.onPaidEvent(new AdValue(valueMicros, "USD"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (beforeDismiss != null) beforeDismiss.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}

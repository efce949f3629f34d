// Stand-in for Google Mobile Ads SDK: MobileAds, initialization reported to the listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // One adapter (this SDK itself) reports ready.
        Map<String, AdapterStatus> statuses =
                Collections.singletonMap(MobileAds.class.getName(), new AdapterStatus() {});
        InitializationStatus status = () -> statuses;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}

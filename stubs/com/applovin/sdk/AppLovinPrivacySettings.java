// Stand-in for AppLovin SDK: privacy flags (stored only).
package com.applovin.sdk;

import android.content.Context;

/**
 * Flags are kept but cannot be read back.
 */
public final class AppLovinPrivacySettings {
    private static boolean doNotSell;
    private static boolean hasUserConsent;

    private AppLovinPrivacySettings() {}

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
    }
}

// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

public class PrebidMobile {
    public enum LogLevel { NONE, DEBUG }

    static LogLevel logLevel = LogLevel.NONE;
    private static String accountId = "";
    private static String serverUrl = "";
    private static int timeoutMillis = 2000;
    private static volatile boolean initialized;

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void setPrebidServerAccountId(String id) {
        accountId = id;
    }

    public static void setTimeoutMillis(int millis) {
        timeoutMillis = millis;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    /** Stores the server URL and reports SUCCEEDED on the main looper. */
    public static void initializeSdk(Context context, String url, SdkInitializationListener listener) {
        serverUrl = url == null ? "" : url;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            LogUtil.debug("PrebidMobile", "initialized, account " + accountId + ", server " + serverUrl + ", timeout " + timeoutMillis);
            if (listener != null) listener.onInitializationComplete(InitializationStatus.SUCCEEDED);
        });
    }

    public static void checkGoogleMobileAdsCompatibility(String version) {
        LogUtil.debug("PrebidMobile", "Google Mobile Ads version " + version);
    }

    /** The server URL given to initializeSdk; stand-in bids point their asset URLs at its host. */
    public static String getPrebidServerUrl() {
        return serverUrl;
    }
}

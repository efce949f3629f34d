// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

import android.util.Log;

public class LogUtil {
    public static void error(String tag, String msg) {
        if (PrebidMobile.logLevel != PrebidMobile.LogLevel.NONE) Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (PrebidMobile.logLevel == PrebidMobile.LogLevel.DEBUG) Log.d(tag, msg);
    }
}

/*
 * Holds one test mode activity, fixed at construction, and finishes it whenever a broadcast
 * arrives with a non-null context.
 */
package app.testdevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.weldero.mobile.testmode.TestModeActivity;

/**
 * Finishes the test mode screen when a broadcast arrives.
 */
public final class CloseTestModeReceiver extends BroadcastReceiver {
    public final TestModeActivity activity;

    public CloseTestModeReceiver(TestModeActivity testModeActivity) {
        activity = testModeActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        // The intent is never read; only a null context skips finishing.
        if (context != null) {
            activity.finish();
        }
    }
}

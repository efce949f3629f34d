package app.ads2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.weldero.mobile.core.utils.FullScreenAdActivity;

/**
 * Finishes the activity on any broadcast it receives, without checking the intent.
 */
public final class CloseReceiver extends BroadcastReceiver {
    public final FullScreenAdActivity activity;

    public CloseReceiver(FullScreenAdActivity fullScreenAdActivity) {
        this.activity = fullScreenAdActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}

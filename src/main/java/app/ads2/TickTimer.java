/*
 * Counts down from the given duration with one-second ticks and mirrors each tick into the shared
 * CountdownState.
 */
package app.ads2;

import android.os.CountDownTimer;

public final class TickTimer extends CountDownTimer {
    public final CountdownState state;

    public TickTimer(long millisInFuture, CountdownState countdownState) {
        super(millisInFuture, 1000L);
        this.state = countdownState;
    }

    public final void onFinish() {
        this.state.finish.invoke();
    }

    /**
     * millisLeft is written before the tick callback runs, so the callback already sees the new
     * remaining time.
     */
    public final void onTick(long millisUntilFinished) {
        CountdownState countdownState = this.state;
        countdownState.millisLeft = millisUntilFinished;
        countdownState.tick.invoke(Long.valueOf(millisUntilFinished));
    }
}

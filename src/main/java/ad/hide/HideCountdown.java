package ad.hide;

import android.os.CountDownTimer;

// Counts down in one-second steps, reporting each tick to the state
// and firing its hide listener when finished
public final class HideCountdown extends CountDownTimer {

    public final HideCountdownState state;

    public HideCountdown(long millisInFuture, HideCountdownState state) {
        super(millisInFuture, 1000L);
        this.state = state;
    }

    @Override
    public void onTick(long millisLeft) {
        // Remaining time is stored before the tick callback runs, so the callback sees the updated
        // value.
        state.millisLeft = millisLeft;
        state.tickAction.invoke(millisLeft);
    }

    @Override
    public void onFinish() {
        state.finishAction.invoke();
    }
}

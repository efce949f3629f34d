package app.ads2;

import android.os.CountDownTimer;

public final class TickTimer extends CountDownTimer {
    public final CountDownHolder state;

    public TickTimer(long millisInFuture, CountDownHolder countDownHolder) {
        // Ticks every 1000 ms. The first tick may not fall exactly on a whole second.
        super(millisInFuture, 1000L);
        this.state = countDownHolder;
    }

    /**
     * Does not zero millisLeft, so it keeps the last tick's value.
     */
    public final void onFinish() {
        this.state.finish.invoke();
    }

    public final void onTick(long millisUntilFinished) {
        CountDownHolder countDownHolder = this.state;
        // Stored before the callback so the callback reads the current value.
        countDownHolder.millisLeft = millisUntilFinished;
        countDownHolder.tick.invoke(Long.valueOf(millisUntilFinished));
    }
}

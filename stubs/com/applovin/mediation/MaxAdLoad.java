// Stand-in helper for AppLovin MAX: the one load of the ad view, the full-screen ads and the native loader (fill, or no fill for an empty ad unit id), and their errors.
package com.applovin.mediation;

import android.os.Handler;

import java.util.function.Consumer;

public final class MaxAdLoad {
    private MaxAdLoad() {}

    /** One turn of main later: fill, or noFill with a 204 error when the ad unit id is empty. */
    public static void post(Handler main, String adUnitId, Consumer<MaxError> noFill, Runnable fill) {
        main.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                noFill.accept(error(204, "No fill: empty ad unit id"));
                return;
            }
            fill.run();
        });
    }

    public static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}

/*
 * Process-wide single-thread scheduler plus a map from string keys to its pending futures. Because
 * one thread runs every task, scheduled tasks never overlap each other.
 */
package app.ads2;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledExecutorService;

public abstract class SchedulerHolder {
    public static final HashMap<String, ScheduledFuture<?>> cache;
    public static final ScheduledExecutorService scheduler;

    static {
        cache = new HashMap<>();
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }
}

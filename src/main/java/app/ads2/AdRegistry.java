package app.ads2;

import java.util.ArrayList;

public abstract class AdRegistry {
    /**
     * A process-wide mutable list shared by all users. It is never cleared here.
     */
    public static final ArrayList entries = new ArrayList<>();
}

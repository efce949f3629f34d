/*
 * One process-wide, growable list of AdUnit objects shared by all callers.
 */
package app.ads2;

import ads2.AdUnit;
import java.util.ArrayList;

public abstract class AdRegistry {
    public static final ArrayList<AdUnit> entries = new ArrayList<>();
}

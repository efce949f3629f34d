/*
 * Fills, once when the class loads, an int table with one slot per AdTag constant so a switch can
 * branch on a small case number: Big gives 1, Medium gives 2, and every other tag keeps 0.
 */
package ad.callbacks;

import io.weldero.mobile.core.base.BannerAdRequest;

// Case table for switches over BannerAdRequest.AdTag, indexed by ordinal
public abstract class BannerTagSwitch {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[BannerAdRequest.AdTag.values().length];
        // Sizing from values() makes every ordinal a valid index; for example, an enum with n
        // constants gives slots 0 to n-1.
        try {
            // If a constant is absent at run time, NoSuchFieldError is caught, that slot stays 0,
            // and the remaining entries are still filled.
            mapping[BannerAdRequest.AdTag.Big.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerAdRequest.AdTag.Medium.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}

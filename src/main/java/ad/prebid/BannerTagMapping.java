/*
 * Table from BannerAdRequest.AdTag ordinals to case numbers: Medium is 1 and Big is 2, the reverse
 * of BannerTagSwitch's numbering. Other tags stay 0.
 */
package ad.prebid;

import io.weldero.mobile.core.base.BannerAdRequest;

// Case table for switches over BannerAdRequest.AdTag, indexed by ordinal
public abstract class BannerTagMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[BannerAdRequest.AdTag.values().length];
        try {
            // A missing constant only leaves its own slot at 0.
            mapping[BannerAdRequest.AdTag.Medium.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerAdRequest.AdTag.Big.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}

/*
 * Maps BannerAdRequest.AdTag constants to case numbers by ordinal: Big to 1, Medium to 2, and
 * every other tag to 0. Indexing with ordinal() keeps each write in range whatever the enum order.
 */
package app.ads.banner;

import io.weldero.mobile.core.base.BannerAdRequest;

public abstract class BannerSizeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] tagMapping = new int[BannerAdRequest.AdTag.values().length];
        try {
            tagMapping[BannerAdRequest.AdTag.Big.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            tagMapping[BannerAdRequest.AdTag.Medium.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = tagMapping;
    }
}

/*
 * Maps NativeAdRequest.Type constants to case numbers by ordinal: Medium to 1, Big to 2, Custom to
 * 3, and any other type to 0. It differs from NativeTypeMapping only in giving Custom its own
 * case.
 */
package app.ads.banner;

import io.weldero.mobile.core.base.NativeAdRequest;

public abstract class NativeTypeFullMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] typeMapping = new int[NativeAdRequest.Type.values().length];
        try {
            typeMapping[NativeAdRequest.Type.Medium.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[NativeAdRequest.Type.Big.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[NativeAdRequest.Type.Custom.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = typeMapping;
    }
}

/*
 * Maps NativeAdRequest.Type ordinals to case numbers when the class loads: Medium is 1, Big 2,
 * Full 3 and Custom 4. Constants not listed, or missing at run time, stay 0.
 */
package ad.fullscreen;

import io.weldero.mobile.core.base.NativeAdRequest;

// Case table for switches over NativeAdRequest.Type, indexed by ordinal
public abstract class NativeTypeMapping {
    public static final int[] switchMapping;

    static {
        // One slot per constant, so any ordinal can index the table.
        int[] mapping = new int[NativeAdRequest.Type.values().length];
        try {
            mapping[NativeAdRequest.Type.Medium.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NativeAdRequest.Type.Big.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NativeAdRequest.Type.Full.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NativeAdRequest.Type.Custom.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The final field receives the table only after every entry has been attempted.
        switchMapping = mapping;
    }
}

/*
 * Builds three lookup tables once, at class initialization, that map a constant's position in
 * AdSource, AdNetwork and AdFormat to a small case number. Each slot is set inside its own try, so
 * a NoSuchFieldError leaves that slot at 0 instead of failing the whole initializer. Slots never
 * written also stay 0, which a switch reads as no matching case.
 */
package ads2;

// Switch tables indexed by enum ordinal.
public abstract class AdTypeMapping {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // The slot each try writes is the literal index and is not taken from the constant read
        // just before it, which only goes into an unused local. Here index 0 gets 1 and index 2
        // gets 2, while index 1 stays 0.
        int[] sourceMapping = new int[AdSource.values().length];
        try {
            AdSource source = AdSource.Direct;
            sourceMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdSource source = AdSource.Direct;
            sourceMapping[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = sourceMapping;
        // Indices 0 through 15 are each written once, so AdNetwork must have at least 16
        // constants. Only NoSuchFieldError is caught, and writing index 15 into a shorter array
        // would throw ArrayIndexOutOfBoundsException out of the initializer. Example: position 2
        // maps to 1 and position 0 maps to 4.
        int[] platformMapping = new int[AdNetwork.values().length];
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[4] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[15] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[0] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[3] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[6] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[7] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[8] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[9] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[10] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[11] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[12] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[13] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[14] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$1 = platformMapping;
        // Only index 5 (set to 1) and index 3 (set to 2) are written, which needs at least six
        // AdFormat constants; every other format reads 0.
        int[] formatMapping = new int[AdFormat.values().length];
        try {
            AdFormat format = AdFormat.Interstitial;
            formatMapping[5] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdFormat format = AdFormat.Interstitial;
            formatMapping[3] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$2 = formatMapping;
    }
}

/*
 * Builds four ordinal-to-case tables once at class initialization, one each for AdFormat,
 * AdNetwork, BannerAdRequest.AdTag and NativeAdRequest.Type. Every slot is written in its own try,
 * so a NoSuchFieldError skips just that slot. Any slot left unwritten stays 0, which a switch
 * reads as no matching case. These tables are separate from those in ads2.AdTypeMapping and often
 * give different case numbers for the same position.
 */
package app.ads2;

import ads2.AdFormat;
import ads2.AdNetwork;
import io.weldero.mobile.core.base.BannerAdRequest;
import io.weldero.mobile.core.base.NativeAdRequest;

// Switch tables indexed by enum ordinal.
public abstract class AdMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        // Slots are literal indices: the AdFormat constant read in each try lands in an unused
        // local and does not choose the slot. The writes are 0→1, 5→2, 4→3, 3→4, 1→5 and 7→6, so
        // AdFormat needs at least eight constants, because an out-of-range index throws
        // ArrayIndexOutOfBoundsException, which is not caught. Positions 2 and 6 stay 0.
        int[] formatMapping = new int[AdFormat.values().length];
        try {
            AdFormat format = AdFormat.Interstitial;
            formatMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdFormat format = AdFormat.Interstitial;
            formatMapping[5] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdFormat format = AdFormat.Interstitial;
            formatMapping[4] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdFormat format = AdFormat.Interstitial;
            formatMapping[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdFormat format = AdFormat.Interstitial;
            formatMapping[1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdFormat format = AdFormat.Interstitial;
            formatMapping[7] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = formatMapping;
        // Indices 1 through 15 are written and index 0 is not, so the network at position 0 reads
        // 0 and takes a switch's default path. The order is not monotonic: position 6 maps to 4, 5
        // to 5, 8 to 6, 1 to 7 and 7 to 8. The array must hold at least 16 entries.
        int[] platformMapping = new int[AdNetwork.values().length];
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[3] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[4] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[6] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[5] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[8] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[9] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[10] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[11] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[12] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[13] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[14] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            AdNetwork platform = AdNetwork.Weldero;
            platformMapping[15] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$1 = platformMapping;
        // Unlike BannerSizeMapping, Medium comes first here and Full has its own case: Medium 1,
        // Big 2, Full 3. Indexing by ordinal() keeps every write in range.
        int[] bannerTagMapping = new int[BannerAdRequest.AdTag.values().length];
        try {
            bannerTagMapping[BannerAdRequest.AdTag.Medium.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            bannerTagMapping[BannerAdRequest.AdTag.Big.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            bannerTagMapping[BannerAdRequest.AdTag.Full.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$2 = bannerTagMapping;
        // Medium 1, Big 2, Full 3; Custom, which NativeTypeFullMapping handles, gets no case here
        // and reads 0.
        int[] nativeTypeMapping = new int[NativeAdRequest.Type.values().length];
        try {
            nativeTypeMapping[NativeAdRequest.Type.Medium.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            nativeTypeMapping[NativeAdRequest.Type.Big.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            nativeTypeMapping[NativeAdRequest.Type.Full.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$3 = nativeTypeMapping;
    }
}

// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.configuration;

import org.prebid.mobile.AdSize;
import org.prebid.mobile.NativeAsset;
import org.prebid.mobile.api.data.AdUnitFormat;
import org.prebid.mobile.api.data.VideoPlacementType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

/** What an ad unit asks the auction for: config id, sizes, formats, native assets. */
public class AdUnitConfiguration {
    private final String fingerprint = UUID.randomUUID().toString();
    private final List<AdSize> sizes = new ArrayList<>();
    private final List<NativeAsset> nativeAssets = new ArrayList<>();
    private String configId;
    private EnumSet<AdUnitFormat> adUnitFormats = EnumSet.noneOf(AdUnitFormat.class);
    private VideoPlacementType videoPlacementType;
    private boolean rewarded;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void addSize(AdSize size) {
        if (size != null) sizes.add(size);
    }

    public List<AdSize> getSizes() {
        return sizes;
    }

    public void setAdUnitFormats(EnumSet<AdUnitFormat> formats) {
        adUnitFormats = formats == null ? EnumSet.noneOf(AdUnitFormat.class) : EnumSet.copyOf(formats);
    }

    public EnumSet<AdUnitFormat> getAdUnitFormats() {
        return adUnitFormats;
    }

    public void setVideoPlacementType(VideoPlacementType type) {
        videoPlacementType = type;
    }

    public VideoPlacementType getVideoPlacementType() {
        return videoPlacementType;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void addNativeAsset(NativeAsset asset) {
        if (asset != null) nativeAssets.add(asset);
    }

    public List<NativeAsset> getNativeAssets() {
        return nativeAssets;
    }

    /** Unique id of this configuration. */
    public String getFingerprint() {
        return fingerprint;
    }
}

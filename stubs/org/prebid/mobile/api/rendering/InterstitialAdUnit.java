// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.api.rendering;

import android.content.Context;

import org.prebid.mobile.api.data.AdUnitFormat;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener;

import java.util.EnumSet;

public class InterstitialAdUnit extends BaseInterstitialAdUnit {
    private InterstitialAdUnitListener listener;

    /**
     * The context is ignored in this stub, while the SDK uses it to present the ad.
     */
    public InterstitialAdUnit(Context context, String configId, EnumSet<AdUnitFormat> adUnitFormats) {
        super(configId);
        configuration.setAdUnitFormats(adUnitFormats);
    }

    public void setInterstitialAdUnitListener(InterstitialAdUnitListener listener) {
        this.listener = listener;
    }

    @Override
    void notifyLoaded() {
        if (listener != null) listener.onAdLoaded(this);
    }

    @Override
    void notifyFailed(AdException exception) {
        if (listener != null) listener.onAdFailed(this, exception);
    }

    @Override
    void notifyDisplayed() {
        if (listener != null) listener.onAdDisplayed(this);
    }

    @Override
    void notifyClosed() {
        if (listener != null) listener.onAdClosed(this);
    }
}

// Stand-in for the Google IMA SDK: only what this project calls, written from its callers.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    public enum AdEventType { LOADED, STARTED, COMPLETED, ALL_ADS_COMPLETED }

    public interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    private final AdEventType type;

    AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }
}

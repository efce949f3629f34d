// Stand-in for the Google IMA SDK: only what this project calls, written from its callers.
package com.google.ads.interactivemedia.v3.api.player;

/** The media an ad plays: a media file URL, or the ad tag URL when the VAST was not given inline. */
public class AdMediaInfo {
    private final String url;

    public AdMediaInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

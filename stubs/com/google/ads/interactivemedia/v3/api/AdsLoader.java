// Stand-in for the Google IMA SDK: only what this project calls, written from its callers.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each request with an ads manager on the main looper. The manager plays the first
 * MediaFile of an inline VAST response, or the ad tag URL; a request with neither makes the
 * manager report an error instead of LOADED.
 */
public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private static final Pattern MEDIA_FILE = Pattern.compile(
            "<MediaFile(?:\\s[^>]*)?>\\s*(?:<!\\[CDATA\\[)?\\s*(.*?)\\s*(?:\\]\\]>)?\\s*</MediaFile>", Pattern.DOTALL);

    private final AdDisplayContainer container;
    private final List<AdsLoadedListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    AdsLoader(AdDisplayContainer container) {
        this.container = container;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        listeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        AdMediaInfo media = null;
        String error = "empty ads request";
        String response = request.getAdsResponse();
        if (response != null && !response.trim().isEmpty()) {
            Matcher matcher = MEDIA_FILE.matcher(response);
            if (matcher.find()) media = new AdMediaInfo(matcher.group(1));
            else error = "VAST response has no MediaFile";
        } else if (request.getAdTagUrl() != null && !request.getAdTagUrl().trim().isEmpty()) {
            media = new AdMediaInfo(request.getAdTagUrl().trim());
        }
        AdsManager manager = new AdsManager(container, media, error);
        handler.post(() -> {
            AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(manager);
            for (AdsLoadedListener listener : new ArrayList<>(listeners)) listener.onAdsManagerLoaded(event);
        });
    }
}

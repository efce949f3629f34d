// Stand-in for the Google IMA SDK: only what this project calls, written from its callers.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one ad: init reports LOADED (or an error when the request had no ad) on a later turn;
 * start hands the media to the player and reports STARTED, then COMPLETED and ALL_ADS_COMPLETED.
 */
public class AdsManager {
    private final AdDisplayContainer container;
    private final AdMediaInfo media;
    private final String error;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private boolean playing;

    AdsManager(AdDisplayContainer container, AdMediaInfo media, String error) {
        this.container = container;
        this.media = media;
        this.error = error;
    }

    public void init(AdsRenderingSettings settings) {
        handler.post(() -> {
            if (media != null) {
                fire(AdEvent.AdEventType.LOADED);
            } else {
                AdErrorEvent event = new AdErrorEvent(error);
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) listener.onAdError(event);
            }
        });
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void start() {
        if (media == null || playing) return;
        playing = true;
        if (container.player != null) container.player.playAd(media);
        handler.post(() -> fire(AdEvent.AdEventType.STARTED));
        handler.post(() -> {
            stopPlayer();
            fire(AdEvent.AdEventType.COMPLETED);
            fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        });
    }

    /** Drops the ad: pending events are cancelled and the player is stopped. */
    public void discardAdBreak() {
        handler.removeCallbacksAndMessages(null);
        stopPlayer();
    }

    private void stopPlayer() {
        if (playing && container.player != null) container.player.stopAd(media);
        playing = false;
    }

    private void fire(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) listener.onAdEvent(event);
    }
}

// Stand-in for the Google IMA SDK: only what this project calls, written from its callers.
package com.google.ads.interactivemedia.v3.api.player;

/** The app's player: the ads manager asks it to play an ad on start and to stop at the end. */
public interface VideoAdPlayer {
    void playAd(AdMediaInfo adMediaInfo);

    void stopAd(AdMediaInfo adMediaInfo);
}

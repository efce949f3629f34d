// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.rendering.bidding.listeners;

public interface DisplayVideoListener {
    void onVideoCompleted();

    void onVideoPaused();

    void onVideoResumed();

    void onVideoUnMuted();

    void onVideoMuted();
}

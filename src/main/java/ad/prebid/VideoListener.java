/*
 * Gives a PrebidBannerView a video listener whose completion, pause, resume, mute and unmute
 * callbacks all do nothing, so video playback events have no effect on the owner.
 */
package ad.prebid;

import org.prebid.mobile.rendering.bidding.listeners.DisplayVideoListener;

public final class VideoListener implements DisplayVideoListener {

    public final PrebidBannerView owner;

    public VideoListener(PrebidBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void onVideoPaused() {
    }

    @Override
    public void onVideoResumed() {
    }

    @Override
    public void onVideoUnMuted() {
    }

    @Override
    public void onVideoMuted() {
    }
}

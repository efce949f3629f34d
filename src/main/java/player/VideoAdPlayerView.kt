/*
 * Hosts a video ad for IMA by stacking an ExoPlayer PlayerView under an empty container in one
 * FrameLayout. Each playAd call builds a fresh ExoPlayer for the ad's URL, and stopAd releases it,
 * so the player field holds at most one live player.
 */
package player

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays the video ad that IMA hands over in an ExoPlayer view; IMA's own views go into
 * getContainerAd(), which lies on top.
 */
class VideoAdPlayerView(context: Context) : FrameLayout(context), VideoAdPlayer {
    private val playerView = PlayerView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    /**
     * Added after playerView, so this container is drawn above it; swapping these two initializers
     * changes the stacking.
     */
    private val containerAd = FrameLayout(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var player: ExoPlayer? = null

    fun getContainerAd(): ViewGroup = containerAd

    override fun playAd(adMediaInfo: AdMediaInfo) {
        // Releasing first means a second playAd does not leave the earlier player running.
        player?.release()
        player = ExoPlayer.Builder(context).build().also {
            playerView.player = it
            it.setMediaItem(MediaItem.fromUri(adMediaInfo.url))
            it.prepare()
            // Playback begins once prepare has buffered enough, with no separate play call.
            it.playWhenReady = true
        }
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        player?.release()
        // Nulling lets a later playAd or stopAd skip the release through the safe call.
        player = null
    }
}

/*
 * Binds a player's lifetime to the parent's window attachment: each attach builds and starts a
 * player for the URL, and detach releases it.
 */
package app.ads2

import android.view.View
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer

class VideoAttachListener(private val playerHolder : VideoAdView,private val videoUrl:String):View.OnAttachStateChangeListener {
  /**
   * Each attach releases any earlier player and builds a fresh one that starts playing muted.
   */
  override fun onViewAttachedToWindow(v: View) {
    // Releasing first keeps a repeated attach from leaving two players alive.
    playerHolder.player?.release()

    val player = SimpleExoPlayer.Builder(playerHolder.context).build()
    playerHolder.playerView?.player = player
    val item = MediaItem.fromUri(videoUrl)
    player.setMediaItem(item)
    player.prepare()
    player.playWhenReady=true
    player.volume=0f
    playerHolder.player = player
  }

  override fun onViewDetachedFromWindow(v: View) {
    playerHolder.player?.release()
    // Clearing the reference stops the next attach from releasing this already released player.
    playerHolder.player = null
  }
}

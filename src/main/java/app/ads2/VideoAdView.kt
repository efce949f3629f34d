/*
 * Adds a full-size player view to a parent, and leaves creating and releasing the player to a
 * VideoAttachListener registered on that parent.
 */
package app.ads2

import android.content.Context
import android.view.ViewGroup
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class VideoAdView(val context:Context,private val parentView:ViewGroup) {
  /**
   * Set by VideoAttachListener on attach and cleared on detach.
   */
  var player:SimpleExoPlayer? = null
  var playerView: PlayerView? = null
  fun loadVideo(videoUrl:String){
    val view = PlayerView(context)
    view.useController=true
    view.layoutParams= ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
    playerView=view
    parentView.addView(view)
    parentView.addOnAttachStateChangeListener(VideoAttachListener(this,videoUrl))
  }
}

/*
 * Holds typed references to the root, countdown text and close button of the full screen ad
 * layout. inflate builds the layout without a parent and looks each child up once, so callers use
 * these fields instead of searching the view tree again.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.weldero.mobile.ads.R;

/**
 * Binding of activity_full_screen_ad, the layout of FullScreenAdActivity.
 */
public final class ActivityFullScreenAdBinding implements ViewBinding {
   public final FrameLayout rootView;
   public final TextView countdownText;
   public final Button closeButton;

   public ActivityFullScreenAdBinding(FrameLayout rootView, TextView countdownText,
                                      Button closeButton) {
      this.rootView = rootView;
      this.countdownText = countdownText;
      this.closeButton = closeButton;
   }

   public View getRoot() {
      return this.rootView;
   }

   public static ActivityFullScreenAdBinding inflate(LayoutInflater inflater) {
      // The layout's root must be a FrameLayout or the cast throws ClassCastException; a missing
      // id leaves that field null, because findViewById returns null.
      FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_full_screen_ad, null, false);
      return new ActivityFullScreenAdBinding(root,
              (TextView) root.findViewById(R.id.countdown_text),
              (Button) root.findViewById(R.id.close_button));
   }
}

package binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is the constraint layout itself; it holds no child views.
 */
public final class RootLayoutBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   public RootLayoutBinding(ConstraintLayout rootView) {
      this.rootView = rootView;
   }

   public View getRoot() {
      return this.rootView;
   }
}

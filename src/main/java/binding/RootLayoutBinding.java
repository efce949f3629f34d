package binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.weldero.mobile.ads.R;

/**
 * Binding of root_layout, whose root is the constraint layout itself; it holds no child views.
 */
public final class RootLayoutBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   public RootLayoutBinding(ConstraintLayout rootView) {
      this.rootView = rootView;
   }

   public View getRoot() {
      return this.rootView;
   }

   public static RootLayoutBinding inflate(LayoutInflater inflater) {
      return new RootLayoutBinding((ConstraintLayout) inflater.inflate(R.layout.root_layout, null, false));
   }
}

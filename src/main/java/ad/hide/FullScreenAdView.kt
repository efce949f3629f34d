package ad.hide

import android.view.View

/**
 * A house ad laid out for FullDirectAdActivity, the controller that bound it and the listener told
 * when it closes.
 */
class FullScreenAdView(val view: View, val ad: DirectAdBinder, val hideListener: HideListener?)

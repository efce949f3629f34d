/*
 * Replaces the ad's countdown with a close button once invoked, so it fits anywhere a no-argument
 * callback is expected.
 */
package app.ads2

import android.view.View
import io.weldero.mobile.core.utils.FullScreenAdActivity

class CloseButtonReveal(val activity: FullScreenAdActivity) : () -> Unit {

    override fun invoke() {
        showCloseButton()
    }

    fun showCloseButton() {
        activity.binding.countdownText.visibility = View.GONE
        activity.binding.closeButton.setOnClickListener {
            onCloseClick(activity, it)
        }
        activity.binding.closeButton.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Tapping close notifies the shared listener, if one is set, before finishing the
         * activity.
         */
        fun onCloseClick(activity: FullScreenAdActivity, view: View) {
            FullScreenAdActivity.adListener?.onAdReady()
            activity.finish()
        }
    }
}

/*
 * Replaces the countdown text with a clickable close button. A click tells the pending full-screen
 * ad view it was hidden, marks the activity hidden and finishes it.
 */
package ad.hide

import android.view.View
import io.weldero.mobile.adapter.direct.ads.FullDirectAdActivity

class CloseButtonBinder(val activity: FullDirectAdActivity) :
    () -> Unit {

    fun bindCloseButton() {
        activity.timeText.value.visibility = View.GONE
        activity.closeButton.value.setOnClickListener { v -> activity.onCloseClicked(v) }
        activity.closeButton.value.visibility = View.VISIBLE
    }

    override operator fun invoke() {
        bindCloseButton()
    }

    companion object {

        private fun FullDirectAdActivity.onCloseClicked(v: View) {
            val adView = FullDirectAdActivity.pendingAdRef
            // A cleared or missing weak reference skips the callback, but the activity still
            // closes.
            adView?.get()?.hideListener?.onHide()
            hidden = true
            finish()
        }
    }
}

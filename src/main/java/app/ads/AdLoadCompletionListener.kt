package app.ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.interfaces.AdLoaderListener
import io.weldero.mobile.core.models.ErrorCode

class AdLoadCompletionListener(
    private val weldeRoAd: WeldeRoAd,
    private val request: AdRequest,
    private val placement: String,
    private val rejectList: MutableList<String>
) : AdLoaderListener {
    /**
     * Queued requests for the placement are notified first. Then their entry is removed and the
     * reject list is cleared, and only then is the original request's listener called.
     */
    override fun onLoaded() {
        val value = weldeRoAd.requestsByAdUnit[placement]
        if (value != null) {
            for (next in value) {
                val listener = next.adLoaderListener
                listener?.onLoaded()
            }
        }
        if (weldeRoAd.requestsByAdUnit.containsKey(placement)) {
            weldeRoAd.requestsByAdUnit.remove(placement)
        }
        rejectList.clear()
        val listener = request.adLoaderListener
        listener?.onLoaded()
    }

    /**
     * Errors reach only the original request; queued requests hear a final error from WeldeRoAd.handleError.
     */
    override fun onError(code: ErrorCode) {
        val listener = request.adLoaderListener
        listener?.onError(code)
    }
}

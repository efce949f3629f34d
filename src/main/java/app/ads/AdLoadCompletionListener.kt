package app.ads

import ads2.AdNetLoader
import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.interfaces.AdLoaderListener
import io.weldero.mobile.core.models.ErrorCode

class AdLoadCompletionListener(
    private val weldeRoAd: WeldeRoAd,
    private val request: AdRequest,
    private val placement: String,
    private val loaders: MutableList<AdNetLoader>
) : AdLoaderListener {
    /**
     * Queued requests for the placement are notified first. Then their entry is removed and the
     * loaders are cleared, and only then is the original request's listener called.
     */
    override fun onLoaded() {
        val value = weldeRoAd.adUnitRequestsMap[placement]
        if (value != null) {
            for (next in value) {
                val listener = next.adLoaderListener
                listener?.onLoaded()
            }
        }
        if (weldeRoAd.adUnitRequestsMap.containsKey(placement)) {
            weldeRoAd.adUnitRequestsMap.remove(placement)
        }
        loaders.clear()
        val listener = request.adLoaderListener
        listener?.onLoaded()
    }

    /**
     * Errors reach only the original request; queued requests remain in adUnitRequestsMap.
     */
    override fun onError(code: ErrorCode) {
        val listener = request.adLoaderListener
        listener?.onError(code)
    }
}

package app.ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.interfaces.AdLoaderListener
import io.weldero.mobile.core.models.ErrorCode
import kotlinx.coroutines.launch

/**
 * The listener of a plain load: LoadAndShowListener without the show. A failure is fetched again
 * without the configs in its reject list, still load-only; a final code goes to WeldeRoAd.handleError.
 */
class LoadOnlyListener(
    private val ad: WeldeRoAd,
    private val request: AdRequest,
    private val key: String
) : AdLoaderListener {
    override fun onLoaded() {
        request.adLoaderListener?.onLoaded()
    }

    override fun onError(code: ErrorCode) {
        if (code == ErrorCode.NO_AD || code == ErrorCode.NO_VIEW_TO_ATTACH || code == ErrorCode.NOT_SUPPORT_AD_FORMAT) {
            WeldeRoAd.handleError(ad, request, key, code)
            return
        }
        val filterList = code.rejectList
        ad.ioScope.launch { WeldeRoAd.fetchConfig(ad, request.clone(this@LoadOnlyListener), key, filterList) }
    }
}

/*
 * Implements a load-then-show flow. On load, it notifies the request's own listener first and then
 * asks weldeRoAd's stateListener to show the placement. The request it shows is read from
 * requestRef when the callback fires, so a request stored there after construction is the one
 * shown.
 */
package app.ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.interfaces.AdLoaderListener
import io.weldero.mobile.core.models.ErrorCode
import kotlin.jvm.internal.Ref
import app.ads2.Logger

class LoadAndShowListener(
    private val request: AdRequest,
    private val placement: String,
    private val requestRef: Ref.ObjectRef<AdRequest>,
    private val weldeRoAd: WeldeRoAd
) : AdLoaderListener {
    override fun onLoaded() {
        val listener = request.adLoaderListener
        listener?.onLoaded()
        Logger.logDebug("requestNew : $placement ${requestRef.element.impression}")
        weldeRoAd.stateListener.show(placement, requestRef.element)
    }

    /**
     * Failures go to WeldeRoAd.handleError instead of the request's listener.
     */
    override fun onError(code: ErrorCode) {
        WeldeRoAd.handleError(weldeRoAd, request, placement, code)
    }
}

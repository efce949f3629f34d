/*
 * Turns a boolean init result into a call on weldeRoAd's init listener, either onDone or
 * INIT_ERROR, dispatched on mainScope. Nothing is called when no listener is set.
 */
package app.ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.models.ErrorCode
import kotlinx.coroutines.launch

class InitResultForwarder(private val weldeRoAd: WeldeRoAd) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        weldeRoAd.mainScope.launch {
            if (result) {
                weldeRoAd.initAdListener?.onDone()
            } else {
                weldeRoAd.initAdListener?.onError(ErrorCode.INIT_ERROR)
            }
        }
    }
}

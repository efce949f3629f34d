package app.ads

import io.weldero.mobile.core.api.WeldeRoAd
import kotlinx.coroutines.launch

class HandleInitResultRef(private val weldeRoAd: WeldeRoAd) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        // Passes the init result to InitCallbackDispatcher on the main scope.
        weldeRoAd.mainScope.launch(block = InitCallbackDispatcher(success, weldeRoAd))
    }
}

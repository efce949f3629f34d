package app.ads

import io.weldero.mobile.core.api.WeldeRoAd

class InitResultHandler(private val weldeRoAd: WeldeRoAd) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        // Passes the init result to initAdListener on the main scope.
        InitResultForwarder(weldeRoAd).invoke(success)
    }
}

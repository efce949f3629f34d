package app.ads

import app.ads2.Logger

object ServerInitCompletedLogger : Function1<List<*>, Unit> {
    /**
     * The error list is ignored; this only logs that adapter initialization completed.
     */
    override fun invoke(errors: List<*>) {
        Logger.logAdapter("AdapterController.initialize server onCompleted")
    }
}

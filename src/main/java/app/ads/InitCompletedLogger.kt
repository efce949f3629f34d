/*
 * Logs that adapter initialization completed and ignores the error list it receives.
 */
package app.ads

import app.ads2.Logger

object InitCompletedLogger : (List<*>) -> Unit {
    override fun invoke(errors: List<*>) {
        Logger.logAdapter("AdapterController.initialize onCompleted")
    }
}

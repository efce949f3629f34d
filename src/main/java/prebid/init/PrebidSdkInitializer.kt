/*
 * Configures and starts the Prebid Mobile SDK and reports the outcome through the callback.
 * initialize sets the account id, request timeout, log level and server URL from the adapter
 * config, with fixed values under verbose logging. It then calls initializeSdk, whose status goes
 * to onInitResult. On success, onInitResult reports success and then checks Google Mobile Ads
 * compatibility; otherwise it only reports failure.
 */
package prebid.init

import android.content.Context
import app.ads2.Logger
import io.weldero.mobile.adapter.prebid.WeldeRoPrebidAdapter
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.api.data.InitializationStatus

class PrebidSdkInitializer(
    private val adapter: WeldeRoPrebidAdapter,
    private val callback: (success: Boolean) -> Unit
) {

    companion object {
        private fun onInitResult(
            callback: (success: Boolean) -> Unit,
            adapter: WeldeRoPrebidAdapter,
            initStatus: InitializationStatus
        ) {
            // The callback runs before the compatibility check, and that check is skipped when
            // initialization does not succeed.
            if (initStatus == InitializationStatus.SUCCEEDED) {
                callback(true)
                PrebidMobile.checkGoogleMobileAdsCompatibility(adapter.GAD_VERSION)
            } else {
                callback(false)
            }
        }
    }
    fun initialize() {
        // When the SDK is already initialized this reports success at once.
        if (PrebidMobile.isSdkInitialized()) {
            callback(true)
            return
        }
        if (Logger.verbose) {
            PrebidMobile.setPrebidServerAccountId("YOUR_PREBID_ACCOUNT_ID")
        } else {
            PrebidMobile.setPrebidServerAccountId(adapter.config.prebidAccountId)
        }
        // The timeout is given in milliseconds, so 10000 means 10 seconds.
        PrebidMobile.setTimeoutMillis(10000)
        // isDebug enables DEBUG logging, and any other setting silences SDK logs with NONE.
        if (adapter.config.isDebug) {
            PrebidMobile.setLogLevel(PrebidMobile.LogLevel.DEBUG)
        } else {
            PrebidMobile.setLogLevel(PrebidMobile.LogLevel.NONE)
        }
        val config = adapter.config
        val context: Context = config.context
        val url = if (Logger.verbose) {
            "https://prebid-server-test-j.prebid.org/openrtb2/auction"
        } else {
            config.prebidServerUrl
        }

        PrebidMobile.initializeSdk(
            context, url, {
                onInitResult(callback, adapter,it)
            }
        )
    }

}

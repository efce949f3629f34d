/*
 * Initializes the AppLovin SDK for a given app key and reports the result through a completion
 * callback. Keys that finished initializing are remembered. A repeated key on an initialized SDK
 * completes at once. Any other key first clears the SDK's static instance fields by reflection,
 * then runs a fresh initialization. Privacy flags are set on every call, before either path.
 */
package app.sdk

import android.content.Context
import app.ads2.Logger
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import java.lang.reflect.Field

object AppLovinInitializer {
    /**
     * Only ever grows: a key is added each time initialization ends with the SDK initialized, so a
     * key can appear more than once.
     */
    val initializedKeys = mutableListOf<String>()

    fun initialize(context: Context, key: String, completion: (Boolean) -> Unit) {
        // Do-not-sell and user consent are both set to false on each call.
        AppLovinPrivacySettings.setDoNotSell(false, context)
        AppLovinPrivacySettings.setHasUserConsent(false, context)

        // Example: after key A has initialized, a call with A completes true at once, while a call
        // with B goes on to the reset.
        if (AppLovinSdk.getInstance(context).isInitialized && initializedKeys.contains(key)) {
            completion(true)
            return
        }

        // Drops the SDK's cached instances so it can be initialized again with another key
        try {
            // If a field is missing or access fails, the error is only logged and initialization
            // still goes ahead.
            val clazz = Class.forName("com.applovin.sdk.AppLovinSdk")

            val instanceField: Field = clazz.getDeclaredField("instance")
            instanceField.isAccessible = true
            instanceField[null] = null

            val sdkInstancesField: Field = clazz.getDeclaredField("sdkInstances")
            sdkInstancesField.isAccessible = true

            val sdkInstances = sdkInstancesField[null]
            // The instance cache is cleared only when it turns out to be a mutable map.
            if (sdkInstances is MutableMap<*, *>) {
                sdkInstances.clear()
            }

            Logger.log("✅ AppLovin SDK reset completed, ready to re-init.")
        } catch (e: Exception) {
            Logger.log("❌ Error while resetting AppLovin SDK: ${e.message}")
        }

        try {
            AppLovinSdk.getInstance(context).settings.setVerboseLogging(true)

            val initConfig = AppLovinSdkInitializationConfiguration
                .builder(key, context)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build()

            AppLovinSdk.getInstance(context).initialize(initConfig, initListener(context, key, completion))

        } catch (e: Exception) {
            // Only failures thrown during setup land here; the later result comes through
            // initListener.
            completion(false)
        }
    }

    private fun initListener(
        context: Context,
        key: String,
        completion: (Boolean) -> Unit
    ): (AppLovinSdkConfiguration) -> Unit {
        // The configuration passed in is ignored, and success is judged only by whether the SDK
        // reports itself initialized.
        return { _ ->
            if (AppLovinSdk.getInstance(context).isInitialized) {
                initializedKeys.add(key)
                completion(true)
            } else {
                completion(false)
            }
        }
    }

}

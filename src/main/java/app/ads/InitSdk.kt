/*
 * Starts SDK initialization. It logs the app label, stores the app version (empty when the package
 * has no version name), starts a geo code lookup and marks tablets. It then asks InitConfigLoader
 * for the remote app config, with ConfigInitializer receiving the result together with weldeRoAd,
 * the context and the error handler.
 */
package app.ads

import android.content.Context
import ad.config.InitConfigLoader
import app.consent.GeoService
import io.weldero.mobile.core.api.WeldeRoAd
import org.json.JSONObject
import app.ads2.AdUtils

/**
 * App version and device type are set on weldeRoAd before the remote config request is sent.
 */
internal suspend fun initSdk(weldeRoAd: WeldeRoAd, context: Context, errorHandler: InitErrorHandler) {

    AdUtils.logAppLabel(context)
    val appVersion: String = context.packageManager.getPackageInfo(
        context.packageName,
        0
    ).versionName ?: ""
    weldeRoAd.appVersion = appVersion

    val geoService = GeoService.shared
    geoService.fetchGeoCode(MarkConsentReceived)

    if (AdUtils.isTablet(context)) {
        weldeRoAd.deviceType = "tablet"
    }
    val jsonObject = JSONObject()
    jsonObject.put("packageName", context.packageName)
    jsonObject.put("key", WeldeRoAd.appKey)

    val initConfigLoader = InitConfigLoader(ConfigInitializer(weldeRoAd, context, errorHandler))

    val appKey = WeldeRoAd.appKey
    // The app key is sent as the appId query parameter of the init request.
    initConfigLoader.requestInitAsync("https://cdn.sdk-host.example/v2/init-apps/?appId=$appKey")
}

/*
 * Top-level extensions and an AdUtils object that mirrors them as static methods for Java callers.
 * checkTestMode asks a remote check about this device and publisher and stores the answer in two
 * Logger flags, and md5 reads one of those flags to decide whether to hash at all. The parse and
 * name functions translate server strings to and from the AdFormat, AdNetwork and AdSource enums.
 * The AdRequest helpers let banner and native requests stand in for each other's size and styling
 * fields.
 */
package app.ads2

import ads2.AdFormat
import ads2.AdNetwork
import ads2.AdSource
import ad.config.DeviceTestClient
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.base.BannerAdRequest
import io.weldero.mobile.core.base.NativeAdRequest
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

  suspend fun Context.checkTestMode(pubId: String) {
    val cr = contentResolver
    val uri = Uri.parse("content://com.google.android.gsf.gservices")
    // Asks the gservices provider for the android_id row; the cursor may be null or empty.
    val cursor = cr.query(uri,null, null, arrayOf("android_id"),null)
    // The value is read from column 1, so fewer than two columns is treated as no id.
    val gsfId = if (cursor?.moveToFirst() == true && cursor.columnCount >= 2) {
      try {
        // The decimal id is re-printed in hex, e.g. "255" becomes "ff"; a non-numeric value gives
        // null through toLongOrNull.
        cursor.getString(1)?.toLongOrNull()?.toString(16)
      } catch (_: NumberFormatException) { null }
      finally { cursor.close() }
    } else { cursor?.close(); null }
    // The request is sent even when gsfId is null.
    val result = DeviceTestClient().queryDeviceTest("https://cdn.weldero-ad.com/test-mode/check-device", gsfId, pubId)
    if (result.isSuccess) {
      val device = result.getOrThrow()
      Logger.debugEnabled = device.amDevice
      Logger.suppressDuplicateRequests = device.pubDevice
    }
    if (result.isFailure) {
      // A failed check clears both flags, so no earlier result lingers.
      Logger.debugEnabled = false
      Logger.suppressDuplicateRequests = false
    }
  }
  fun String.md5(): String {
    // With the debug flag set by checkTestMode, the input comes back unhashed.
    if (Logger.debugEnabled) return this
    return try {
      val md = MessageDigest.getInstance("MD5")
      md.update(toByteArray())
      // The 16 digest bytes become 32 lowercase hex characters; a negative byte such as -1 formats
      // as "ff".
      md.digest().joinToString("") { "%02x".format(it) }
    } catch (_: NoSuchAlgorithmException) { "" }
  }
  val Context.isTablet: Boolean
    get() = (resources.configuration.screenLayout and
        Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
  fun getSavedCountry(): String {
    return try {
      // Falls back to the default locale's country when the key is absent, and the catch below
      // does the same on any exception.
      PrefsStore.sharedPreferences.getString("TAG_SAVE_GEO", Locale.getDefault().country) ?: Locale.getDefault().country
    } catch (ex: Exception) {
      ex.printStackTrace()
      Locale.getDefault().country
    }
  }

  fun Context.logAppLabel() {
    applicationInfo.loadLabel(packageManager).toString()
  }

  fun String.parseAdFormat(): AdFormat {
    // Matching is case-sensitive apart from VAST: "VAST", "vast" and "video" all give Video, while
    // "Vast" gives Custom.
    return when (this) {
      "interstitial" -> AdFormat.Interstitial
      "native" -> AdFormat.Native
      "rewarded" -> AdFormat.Rewarded
      "open" -> AdFormat.AppOpen
      "banner" -> AdFormat.Banner
      "VAST", "VAST".lowercase(Locale.ROOT),"video" -> AdFormat.Video
      else -> AdFormat.Custom
    }
  }

  fun AdFormat.adFormatName(): String {
    // Inverse of parseAdFormat for the six named formats; any other format gives "custom", which
    // parses back to Custom.
    return when (this) {
      AdFormat.Interstitial -> "interstitial"
      AdFormat.Rewarded -> "rewarded"
      AdFormat.Native -> "native"
      AdFormat.AppOpen -> "open"
      AdFormat.Banner -> "banner"
      AdFormat.Video -> "video"
      else -> "custom"
    }
  }

  /**
   * Matching is case-sensitive, and unknown names map to Weldero.
   */
  fun String.parseNetwork() = when (this) {
    "admob" -> AdNetwork.Admob
    "mintegral" -> AdNetwork.Mintegral
    "appodeal" -> AdNetwork.Appodeal
    "prebid" -> AdNetwork.Prebid
    "ortb" -> AdNetwork.ORTB
    "max" -> AdNetwork.MAX
    "unity" -> AdNetwork.Unity
    "pangle" -> AdNetwork.Pangle
    "inmobi" -> AdNetwork.InMobi
    "yandex" -> AdNetwork.Yandex
    "outbrain" -> AdNetwork.Outbrain
    "vungle" -> AdNetwork.Vungle
    "fan" -> AdNetwork.Fan
    else -> AdNetwork.Weldero
  }

  fun String.parseSource() = when {
    // Both sides are lowercased, so "vast" and "Vast" both give VAST; anything unmatched gives
    // Direct.
    this.lowercase() == "VAST".lowercase() -> AdSource.VAST
    this.lowercase() == "Prebid".lowercase() -> AdSource.Prebid
    else -> AdSource.Direct
  }

  /**
   * A native request keeps its own size; a banner tag maps to the same-named size, with a null or
   * unlisted tag and any other request type giving Small.
   */
  fun AdRequest.toNativeSizeType() =
    if (this is NativeAdRequest) sizeType
    else if (this is BannerAdRequest) when (tag) {
      BannerAdRequest.AdTag.Big -> NativeAdRequest.Type.Big
      BannerAdRequest.AdTag.Full -> NativeAdRequest.Type.Full
      BannerAdRequest.AdTag.Medium -> NativeAdRequest.Type.Medium
      else -> NativeAdRequest.Type.Small
    }
    else NativeAdRequest.Type.Small

  /**
   * Mirror of toNativeSizeType: a banner with a null tag, an unlisted native size, or any other
   * request type gives Small.
   */
  fun AdRequest.toBannerTag() =
    if (this is BannerAdRequest) tag.let { if(it == null) BannerAdRequest.AdTag.Small else it }
    else if (this is NativeAdRequest) when (sizeType) {
      NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
      NativeAdRequest.Type.Full -> BannerAdRequest.AdTag.Full
      NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
      else -> BannerAdRequest.AdTag.Small
    }
    else BannerAdRequest.AdTag.Small

  /**
   * Returns -1 when the request is neither banner nor native.
   */
  fun AdRequest.getCtaColor() = if (this is BannerAdRequest) colorCTA
  else if (this is NativeAdRequest) colorCTA else -1

  fun AdRequest.getBackgroundRes() = if (this is BannerAdRequest) backgroundResource
  else if (this is NativeAdRequest) backgroundResource else -1

val AdRequest.ctaColor: Int
  /**
   * The renamed getter avoids a JVM signature clash with the getCtaColor extension function, which
   * would also compile to getCtaColor(AdRequest).
   */
  @JvmName("ctaColor") get() = getCtaColor()

val AdRequest.backgroundRes: Int
  @JvmName("backgroundRes") get() = getBackgroundRes()

/**
 * Static forms of the helpers above, called with the receiver as the first argument.
 */
object AdUtils {
  // A null pubId is passed on as an empty string.
  @JvmStatic suspend fun checkTestMode(context: Context, pubId: String?) = context.checkTestMode(pubId ?: "")
  @JvmStatic fun md5(s: String) = s.md5()
  @JvmStatic fun isTablet(context: Context) = context.isTablet
  // Qualified with the package so it calls the top-level function rather than this method itself.
  @JvmStatic fun getSavedCountry() = app.ads2.getSavedCountry()
  @JvmStatic fun logAppLabel(context: Context) = context.logAppLabel()
  @JvmStatic fun parseAdFormat(s: String) = s.parseAdFormat()
  @JvmStatic fun adFormatName(format: AdFormat) = format.adFormatName()
  @JvmStatic fun parseNetwork(s: String) = s.parseNetwork()
  /** The partnerId that parseNetwork reads back as this network. */
  @JvmStatic fun adNetworkName(network: AdNetwork) = network.name.lowercase(Locale.ROOT)
  @JvmStatic fun parseSource(s: String) = s.parseSource()
  @JvmStatic fun toNativeSizeType(request: AdRequest) = request.toNativeSizeType()
  @JvmStatic fun toBannerTag(request: AdRequest) = request.toBannerTag()
  @JvmStatic fun getCtaColor(request: AdRequest) = request.getCtaColor()
  @JvmStatic fun getBackgroundRes(request: AdRequest) = request.getBackgroundRes()
  /** Base URL from the host app's `io.weldero.server` meta-data, read at init; null keeps the SDK's own hosts. */
  @JvmStatic var serverBase: String? = null
  /** Points an SDK server URL at [serverBase], keeping its path and query. */
  @JvmStatic fun serverUrl(url: String) = serverBase?.let { url.replaceFirst(Regex("^https://[^/]+"), it.trimEnd('/')) } ?: url
}

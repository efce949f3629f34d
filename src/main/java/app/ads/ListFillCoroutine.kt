package app.ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import kotlin.jvm.internal.Ref

/**
 * The retry fetch of WeldeRoAd.handleError: the ad unit's config is fetched again for the retry
 * request, skipping the configIds in filterList.
 */
fun ListFillCoroutine(adController: WeldeRoAd, adKey: String, filterList: MutableList<String>, retryRequest: Ref.ObjectRef<AdRequest>) {
    WeldeRoAd.fetchConfig(adController, retryRequest.element, adKey, filterList)
}

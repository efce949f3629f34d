package app.ads

import io.weldero.mobile.core.api.WeldeRoAd
import io.weldero.mobile.core.base.AdRequest
import kotlin.jvm.internal.Ref

/**
 * The retry fetch of WeldeRoAd.handleError: the ad unit's config is fetched again for the retry
 * request, skipping the configIds in filterList.
 */
fun retryFetchConfig(ad: WeldeRoAd, adKey: String, filterList: MutableList<String>, retryRequest: Ref.ObjectRef<AdRequest>) {
    WeldeRoAd.fetchConfig(ad, retryRequest.element, adKey, filterList)
}

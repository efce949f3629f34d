/*
 * Load callback that starts an ad load or retry with forced set to false.
 */
package ads2

import ads.AdBase
import io.weldero.mobile.core.base.AdRequest

internal val AdLoadLazyCallback: (AdBase, AdRequest) -> Unit = { ad, request ->
    ad.loadAdOrRetry(request, false)
}

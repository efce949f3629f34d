/*
 * Load callback that starts an ad load or retry with forced set to true.
 */
package ads2

import ads.AdBase
import io.weldero.mobile.core.base.AdRequest

internal val AdLoadForcedCallback: (AdBase, AdRequest) -> Unit = { ad, request ->
    ad.loadAdOrRetry(request, true)
}

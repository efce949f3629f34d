/*
 * Detaches a native ad's rendered views and drops its renderer.
 */
package ad.prebid

class ClearAdContainerAction(
    private val owner: NativeFullScreenAd
) {

    fun clear() {
        owner.renderer?.container?.removeAllViews()
        owner.renderer = null
    }
}

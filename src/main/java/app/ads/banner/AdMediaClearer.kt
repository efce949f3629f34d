/*
 * Empties the owner's bound ad container and drops its binder.
 */
package app.ads.banner

class AdMediaClearer(private val owner: OrtbNativeAd) {
    fun clear() {
        owner.nativeAdBinder?.adContainer?.removeAllViews()
        owner.nativeAdBinder = null
    }
}

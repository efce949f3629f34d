/*
 * A NativeAdUnit that uses WeldeRoNativeBidListener as its bid listener, passing it this unit, the
 * owning ad and the original listener. Its companion extensions expose the base class's
 * bidResponse, adObject and convertToResultCode, and are marked JvmStatic so Java code can reach
 * them.
 */
package ad.prebid

import org.prebid.mobile.NativeAdUnit
import org.prebid.mobile.OnCompleteListener
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener

/**
 * NativeAdUnit whose bid results go through WeldeRoNativeBidListener, tied to the owning WeldeRoNativeAd.
 */
class WeldeRoNativeAdUnit(
    private val ad: WeldeRoNativeAd,
    configId: String
) : NativeAdUnit(configId) {
    /**
     * Overrides the base unit's listener factory. The original listener is wrapped, not dropped.
     */
    override fun createBidListener(originalListener: OnCompleteListener): BidRequesterListener {
        return WeldeRoNativeBidListener(this, ad, originalListener)
    }

    companion object {
        @JvmStatic
        fun WeldeRoNativeAdUnit.setBidResponse(bidResponse: BidResponse?) {
            // Overwrites the unit's stored bid response, and accepts null.
            this.bidResponse = bidResponse
        }
        @JvmStatic
        fun WeldeRoNativeAdUnit.getAdObject(): Any? = this.adObject
        @JvmStatic
        fun WeldeRoNativeAdUnit.toResultCode(e: AdException) = this.convertToResultCode(e)
    }
}

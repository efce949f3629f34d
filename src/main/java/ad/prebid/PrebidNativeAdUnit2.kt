package ad.prebid

import org.prebid.mobile.NativeAdUnit
import org.prebid.mobile.OnCompleteListener
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener

/**
 * NativeAdUnit whose bid results go through BidFetchListener, tied to the owning WeldeRoNativeAd.
 */
class PrebidNativeAdUnit2(
    private val ad: WeldeRoNativeAd,
    configId: String
) : NativeAdUnit(configId) {
    override fun createBidListener(originalListener: OnCompleteListener): BidRequesterListener {
        return BidFetchListener(this, ad, originalListener)
    }

    /**
     * These extensions expose the base unit's bid response, ad object and result-code conversion
     * to other classes in this module.
     */
    companion object {
        @JvmStatic
        fun PrebidNativeAdUnit2.setBidResponse(bidResponse: BidResponse?) {
            this.bidResponse = bidResponse
        }
        @JvmStatic
        fun PrebidNativeAdUnit2.getAdObject(): Any? = this.adObject
        @JvmStatic
        fun PrebidNativeAdUnit2.toResultCode(e: AdException) = this.convertToResultCode(e)
    }
}

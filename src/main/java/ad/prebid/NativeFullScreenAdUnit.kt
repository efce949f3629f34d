/*
 * Extends Prebid's NativeAdUnit so that bid results go through NativeFullScreenBidListener. It
 * also exposes inherited members (result-code conversion, the ad object and the bid response) to
 * that listener, which sets the response through setBidResponse.
 */
package ad.prebid

import org.prebid.mobile.NativeAdUnit
import org.prebid.mobile.OnCompleteListener
import org.prebid.mobile.ResultCode
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener

class NativeFullScreenAdUnit(
    private val owner: NativeFullScreenAd,
    configId: String
) : NativeAdUnit(configId) {

    /**
     * Bid results go through NativeFullScreenBidListener, which gets this unit, the owner ad and the
     * original listener.
     */
    public override fun createBidListener(originalListener: OnCompleteListener): BidRequesterListener {
        return NativeFullScreenBidListener(this, owner, originalListener)
    }

    fun toResultCode(exception: AdException): ResultCode = convertToResultCode(exception)

    fun getAdObject(): Any? = adObject

    /**
     * Overwrites the inherited bid response, and null is accepted.
     */
    fun setBidResponse(bidResponse: BidResponse?) {
        this.bidResponse = bidResponse
    }
}

/*
 * Handles events from the MaxNativeAdLoader that MaxNativeLoadCallback configures. It stores each
 * loaded ad on the owner, then hands control to owner.loadAd. It also reports failures and clicks.
 */
package ad.callbacks

import app.analytics.MetricEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import io.weldero.mobile.core.base.AdRequest

class MaxNativeListener(
	private val owner: MaxNativeAdWrapper,
	private val autoShow: Boolean,
	private val request: AdRequest,
) : MaxNativeAdListener() {
	override fun onNativeAdLoaded(
		nativeAdView: MaxNativeAdView?,
		ad: MaxAd,
	) {
		// The previous ad is destroyed through the loader before it is replaced, so the owner
		// holds at most one ad.
		owner.nativeLoader?.let { loader -> owner.nativeAd?.let { loader.destroy(it) } }
		owner.nativeAd = ad
		owner.loadAd(autoShow, request, false)
	}

	override fun onNativeAdLoadFailed(
		adUnitId: String,
		error: MaxError,
	) {
		owner.nativeAd = null
		owner.onLoadFailed(request)
	}

	override fun onNativeAdClicked(ad: MaxAd) {
		owner.reportMetric(MetricEvent.Click, null)
	}
}

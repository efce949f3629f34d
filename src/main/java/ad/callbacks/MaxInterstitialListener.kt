/*
 * Forwards MaxAdListener events for one interstitial request to its MaxInterstitialAdWrapper. It
 * uses the Activity, request and autoShow flag that MaxInterstitialLoadCallback supplied.
 */
package ad.callbacks

import android.app.Activity
import ads.FullscreenAd
import app.analytics.MetricEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

class MaxInterstitialListener(
	private val activity: Activity,
	private val interstitial: MaxInterstitialAdWrapper,
	private val request: AdRequest,
	private val autoShow: Boolean,
) : MaxAdListener {
	override fun onAdLoaded(ad: MaxAd) {
		interstitial.loadAd(autoShow, request, true)
	}

	override fun onAdDisplayed(ad: MaxAd) {
		interstitial.openTestMode(activity)
		interstitial.reportImpression(request)
		// With the field cleared after display, a later loadAdOrRetry cannot answer from cache and
		// must load a new ad.
		interstitial.interstitialAd = null
	}

	override fun onAdHidden(ad: MaxAd) {
		this.interstitial.onAdHidden(this.request)
	}

	override fun onAdClicked(ad: MaxAd) {
		interstitial.reportMetric(MetricEvent.Click, null)
	}

	override fun onAdLoadFailed(
		adUnitId: String,
		error: MaxError,
	) {
		interstitial.onLoadFailed(request)
	}

	override fun onAdDisplayFailed(
		ad: MaxAd,
		error: MaxError,
	) {
		interstitial.interstitialAd = null
		// This class resets the shared FullscreenAd.isShowing flag only here, on display failure.
		FullscreenAd.isShowing = false
		interstitial.notifyShowError(interstitial.showedListener, ErrorCode.SHOW_ERROR)
	}
}

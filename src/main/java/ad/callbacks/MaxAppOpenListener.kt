/*
 * Relays MaxAdListener events for one app-open request to its MaxAppOpenAdWrapper owner. Every
 * callback uses the context, request and autoShow flag captured at construction. A load result
 * goes to owner.loadAd with that autoShow flag. A display records the impression before
 * openTestMode runs.
 */
package ad.callbacks

import android.content.Context
import app.analytics.MetricEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

/**
 * Listener for a MaxAppOpenAdWrapper owner. Load failure, hide and display failure all clear
 * owner.appOpenAd, so the next load starts from a new ad.
 */
class MaxAppOpenListener(
	private val context: Context,
	private val owner: MaxAppOpenAdWrapper,
	private val request: AdRequest,
	private val autoShow: Boolean,
) : MaxAdListener {
	override fun onAdLoaded(ad: MaxAd) {
		owner.loadAd(autoShow, request, true)
	}

	override fun onAdDisplayed(ad: MaxAd) {
		owner.reportImpression(request)
		owner.openTestMode(context)
	}

	override fun onAdHidden(ad: MaxAd) {
		owner.appOpenAd = null
		owner.onAdHidden(request)
	}

	override fun onAdClicked(ad: MaxAd) {
		owner.reportMetric(MetricEvent.Click, null)
	}

	override fun onAdLoadFailed(
		adUnitId: String,
		error: MaxError,
	) {
		owner.appOpenAd = null
		owner.onLoadFailed(request)
	}

	override fun onAdDisplayFailed(
		ad: MaxAd,
		error: MaxError,
	) {
		owner.appOpenAd = null
		// The error goes to the owner's current showedListener, which is not necessarily the
		// request's, with SHOW_ERROR whatever the MaxError holds.
		owner.notifyShowError(owner.showedListener, ErrorCode.SHOW_ERROR)
	}
}

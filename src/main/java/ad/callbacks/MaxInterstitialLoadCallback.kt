/*
 * Runs once AppLovin initialization reports its result. On failure it calls onLoadFailed. On
 * success it creates a MaxInterstitialAd for the owner's adCode, attaches revenue and event
 * listeners, starts the load and counts a Pa_Requests metric.
 */
package ad.callbacks

import android.app.Activity
import app.analytics.MetricEvent
import app.analytics.EarningValue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import io.weldero.mobile.core.base.AdRequest

class MaxInterstitialLoadCallback(
	private val activity: Activity,
	private val owner: MaxInterstitialAdWrapper,
	private val request: AdRequest,
	private val autoShow: Boolean,
) : (Boolean) -> Unit {
	override fun invoke(success: Boolean) {
		loadInterstitial(success)
	}

	private fun loadInterstitial(success: Boolean) {
		if (!success) {
			owner.onLoadFailed(request)
			return
		}

		// Both listeners are set before loadAd is called, so they are in place when load and
		// revenue events arrive.
		owner.interstitialAd = MaxInterstitialAd(owner.adCode, activity)
		owner.interstitialAd?.setRevenueListener { ad -> onRevenuePaid(owner, ad) }
		owner.interstitialAd?.setListener(
			MaxInterstitialListener(
				activity = activity,
				interstitial = owner,
				request = request,
				autoShow = autoShow,
			),
		)
		owner.interstitialAd?.loadAd()
		owner.reportMetric(MetricEvent.Pa_Requests, null)
	}

	companion object {
		/**
		 * Reports the impression revenue as a USD amount.
		 */
		fun onRevenuePaid(
			owner: MaxInterstitialAdWrapper,
			impressionData: MaxAd,
		) {
			// MaxAd.revenue is passed unchanged as the value; for example, 0.002 is reported as
			// EarningValue(0.002, "USD") under Est_Earning.
			val estEarning =
				EarningValue(
					value = impressionData.revenue,
					currency = "USD",
				)

			owner.reportMetric(MetricEvent.Est_Earning, estEarning)
		}
	}
}

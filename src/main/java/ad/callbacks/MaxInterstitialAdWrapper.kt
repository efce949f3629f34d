/*
 * Wraps a MaxInterstitialAd: loadAdOrRetry creates and loads it, and loadAd shows it. A load is
 * refused by frequency first. It is answered from cache when canShowCached holds and an ad object
 * exists. It starts through AppLovinInitializer only for an Activity context, and otherwise
 * reports LOADED_ERROR.
 */
package ad.callbacks

import android.app.Activity
import ads.FullscreenAd
import app.ads2.AdUtils
import app.sdk.AppLovinInitializer
import com.applovin.mediation.ads.MaxInterstitialAd
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

class MaxInterstitialAdWrapper(id: String, adCode: String, appKeyId: String, refreshTimeout: Long, impressionPeriod: Long, impressionCount: Long) :
	FullscreenAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {
	override fun getPartnerName(): String =
		AdUtils.md5("MAXInterstitial")

	@JvmField
	var interstitialAd: MaxInterstitialAd? = null

	override fun loadAd(request: AdRequest) {
		this.showedListener = request.adShowedListener
		if (this.canShowNow()) {
			// canShowNow is the only gate, so with a null interstitialAd this branch does nothing
			// and no error is sent.
			interstitialAd?.showAd()
		} else {
			this.notifyShowError(
				this.showedListener,
				if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY,
			)
		}
	}

	override fun loadAdOrRetry(
		request: AdRequest,
		retry: Boolean,
	) {
		val listener = request.adLoaderListener
		val context = request.context
		if (!this.canLoadAd()) {
			this.onRejectedByFrequency(request, false)
		} else if (this.canShowCached() && interstitialAd != null) {
			this.onLoadResult(retry, request, true)
		} else if (context is Activity) {
			AppLovinInitializer.initialize(
				context,
				this.appKeyId,
				MaxInterstitialLoadCallback(context, this, request, retry),
			)
		} else {
			notifyError(listener, ErrorCode.LOADED_ERROR)
		}
	}

	override fun destroy() {
		super.destroy()
		this.interstitialAd?.destroy()
		this.interstitialAd = null
	}
}

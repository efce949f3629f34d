/*
 * Presents a MaxAdView banner full screen through FullScreenAdLauncher. loadAdOrRetry fills it in
 * order: frequency rejection first, then an immediate result when the ad is already loaded,
 * otherwise AppLovinInitializer.initialize with an MrecLoadCallback. loadAd is the show step. It
 * stores the request's showed listener, launches only when canShowNow and isLoaded both hold, and
 * otherwise reports an error.
 */
package ad.callbacks

import ads.FullscreenAd
import app.ads2.AdUtils
import app.ads2.FullScreenAdLauncher
import app.sdk.AppLovinInitializer
import com.applovin.mediation.ads.MaxAdView
import io.weldero.mobile.core.base.AdRequest
import io.weldero.mobile.core.models.ErrorCode

class MaxBannerFullScreenAd(id: String, adCode: String, appKeyId: String, refreshTimeout: Long, impressionPeriod: Long, impressionCount: Long) :
	FullscreenAd(id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount) {
	var bannerView: MaxAdView? = null

	override fun getPartnerName(): String =
		AdUtils.md5("MAXBannerFullScreen")

	override fun loadAd(request: AdRequest) {
		this.showedListener = request.adShowedListener
		if (this.canShowNow() && this.isLoaded) {
			val context = request.context
			val view = bannerView
			if (view != null) {
				FullScreenAdLauncher.launch(
					context,
					view,
					MaxBannerFullScreenShowCallback(this, request, context),
				)
			}
			// The loader state is updated once the launch branch is taken. canShowNow already
			// requires bannerView, so view is expected to be non-null here.
			adLoader?.updateState(null, false)
		} else {
			// SHOW_ERROR means frequency rules still allow a load but nothing is ready.
			// REJECT_BY_FREQUENCY means canLoadAd returned false.
			notifyShowError(
				showedListener,
				if (canLoadAd()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY,
			)
		}
	}

	override fun loadAdOrRetry(
		request: AdRequest,
		retry: Boolean,
	) {
		if (!this.canLoadAd()) {
			this.onRejectedByFrequency(request, false)
		} else if (this.isLoaded) {
			this.onLoadResult(retry, request, true)
		} else {
			val context = request.context
			AppLovinInitializer.initialize(
				context,
				this.appKeyId,
				MrecLoadCallback(this, request, context, retry),
			)
		}
	}

	override fun canShowNow(): Boolean {
		// The banner check runs first, so without a view the base check is never evaluated.
		return bannerView != null && super.canShowNow()
	}

	override fun destroy() {
		super.destroy()
		this.bannerView?.destroy()
		this.bannerView = null
	}
}

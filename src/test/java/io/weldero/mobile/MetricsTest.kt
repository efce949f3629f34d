/*
 * Checks the JSON bodies the SDK posts to the local server's report paths while an AdMob banner
 * and a Prebid interstitial load and show. Each test drives the ad controller with a Recorder
 * listener, then polls the server's received reports until the wanted body appears. Before each
 * test, the SDK is initialised with app key "app-local", so the appId can be asserted.
 */
package io.weldero.mobile

import com.google.android.gms.ads.AdView
import io.weldero.mobile.core.api.WeldeRoAdManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Metrics (job 5): the reports and prebid-reports bodies that the SDK posts while ads load and show. */
@RunWith(RobolectricTestRunner::class)
class MetricsTest {
    @Before
    fun init() {
        TestHost.init()
    }

    /**
     * Polls TestHost.reports() until a body for this path, ad unit and metric exists, and returns
     * the first match. A null metric matches only bodies without a "metric" key, because optString
     * with a null fallback returns null for an absent key.
     */
    private fun report(path: String, unit: String, metric: String?): JSONObject {
        var found: JSONObject? = null
        TestHost.await {
            // Each report is stored as "path body". Matching the path plus a space keeps a path
            // from matching longer paths that share its start, and the text after the first space
            // is parsed as JSON.
            found = TestHost.reports().filter { it.startsWith("$path ") }.map { JSONObject(it.substringAfter(' ')) }
                .firstOrNull { it.getString("adUnitId") == unit && it.optString("metric", null) == metric }
            found != null
        }
        return found!!
    }

    /** Requests, impressions, clicks and earnings of a banner reach /reports with the unit's dimensions. */
    @Test
    fun bannerEventsArePosted() {
        val activity = TestHost.activity()
        val container = TestHost.container(activity)
        val showing = Recorder()
        WeldeRoAdManager.getAdController().loadAndShow(activity, "admob_banner", container, null, showing)
        showing.await("onAdShowed")
        // Clicking the AdView inside the container after it shows is what yields the "click"
        // report checked below.
        container.findAdView()!!.performClick()

        val request = report("/reports", "admob_banner", "sdk_request")
        assertEquals("app-local", request.getString("appId"))
        // The sdk_request body must carry no partnerId, while the impression and click bodies
        // carry the AdMob unit id.
        assertFalse(request.has("partnerId"))
        for (metric in listOf("impression", "click")) {
            val body = report("/reports", "admob_banner", metric)
            assertEquals(metric, "ca-app-pub-local/banner", body.getString("partnerId"))
            assertEquals("cfg-admob-banner", body.getString("configId"))
            assertEquals(listOf("Android", "banner", "US", "mobile"),
                listOf("platform", "adFormat", "country", "device").map { body.getString(it) })
        }
        val earning = report("/reports", "admob_banner", "est_earning")
        assertEquals("USD", earning.getString("earningCurrency"))
        assertTrue(earning.getDouble("earningValue") > 0)
    }

    /** A Prebid load posts its bidders to /prebid-reports, with no metric name. */
    @Test
    fun prebidRequestGoesToPrebidReports() {
        val events = Recorder()
        WeldeRoAdManager.getAdController().load(TestHost.activity(), "prebid_interstitial", events)
        // Either answer ends the wait, since only the posted report is checked.
        events.await("onLoaded", "onError(NO_AD)")
        val body = report("/prebid-reports", "prebid_interstitial", null)
        assertEquals("cfg-prebid-interstitial", body.getString("configId"))
        assertTrue(body.has("listBidder"))
    }

    /**
     * Depth-first search for the first AdView, descending into nested ViewGroups; it returns null
     * when none is found.
     */
    private fun android.view.ViewGroup.findAdView(): AdView? =
        (0 until childCount).map { getChildAt(it) }.firstNotNullOfOrNull {
            it as? AdView ?: (it as? android.view.ViewGroup)?.findAdView()
        }
}

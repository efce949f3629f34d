/*
 * Provides inline ad formats with a main-thread coroutine scope, a debug overlay and shimmer
 * placeholders shown in a container before a banner loads. prepareContainer picks a shimmer layout
 * from the banner tag and hands it to inflateShimmerAd. That method then replaces the container's
 * children with the tinted placeholder.
 */
package ads

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import io.weldero.mobile.ads.R
import io.weldero.mobile.core.base.BaseAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.ads2.Logger
import io.weldero.mobile.core.base.BannerAdRequest

abstract class InlineAd(
    id: String,
    adCode: String,
    appKeyId: String,
    refreshTimeout: Long,
    impressionPeriod: Long,
    impressionCount: Long,
) : BaseAd(
    id, adCode, appKeyId, refreshTimeout, impressionPeriod, impressionCount
) {
    /**
     * Coroutines launched here run on the main thread. Because the scope uses a plain Job, one
     * failing child cancels the whole scope and its siblings.
     */
    protected val scope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Debug builds only: a translucent black overlay showing debugInfo fills the layout;
     * tapping it removes it.
     */
    fun addDebugLabel(context: Context, viewLayout: ViewGroup) {
        if (Logger.debugEnabled) {
            val debugLabel = TextView(context)
            debugLabel.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            debugLabel.setBackgroundColor(Color.parseColor("#99000000"))
            debugLabel.text = debugInfo

            debugLabel.setTextColor(Color.WHITE)
            debugLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            debugLabel.gravity = Gravity.START

            // Two dp are converted to pixels for the current density. At density 3 this gives 6,
            // so the left padding is 30 and the other sides are 6.
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, debugLabel.resources.displayMetrics
            ).toInt()

            debugLabel.setPadding(padding * 5, padding, padding, padding)

            debugLabel.setOnClickListener {
                removeTextView(viewLayout, debugLabel, it)
            }

            viewLayout.addView(debugLabel)
            return
        }
    }

    companion object {
        /**
         * Shows the shimmer placeholder sized for the banner tag while the banner loads.
         */
        @JvmStatic
        fun prepareContainer(context: Context, container: ViewGroup, ctaColor: Int, backgroundRes: Int, tag: BannerAdRequest.AdTag) {
            // Medium, Big and Full have their own shimmer layouts; any other tag falls back to the
            // small one.
            val layout = when (tag) {
                BannerAdRequest.AdTag.Medium -> R.layout.weldero_shimmer_native_medium
                BannerAdRequest.AdTag.Big -> R.layout.weldero_shimmer_native_big
                BannerAdRequest.AdTag.Full -> R.layout.weldero_shimmer_native_full
                else -> R.layout.weldero_shimmer_native_small
            }
            inflateShimmerAd(context, container, layout, ctaColor, backgroundRes)
        }

        fun inflateShimmerAd(
            context: Context,
            viewLayout: ViewGroup,
            layoutId: Int,
            primaryColor: Int,
            backgroundColor: Int
        ) {
            // Inflating with a null parent drops the root's layout params from the XML, so addView
            // gives the shimmer the container's default params.
            val shimmer = LayoutInflater.from(context).inflate(layoutId, null) as ShimmerFrameLayout
            // Any views already in the container are removed, so the shimmer becomes its only
            // child.
            viewLayout.removeAllViews()

            // A value of -1 means no tint. The lookups are null-safe, so a layout without a
            // call-to-action or label view is left as it is.
            if (primaryColor != -1) {
                shimmer.findViewById<Button>(R.id.ad_call_to_action)?.backgroundTintList =
                    ColorStateList.valueOf(primaryColor)

                shimmer.findViewById<TextView>(R.id.tv_ads)?.backgroundTintList =
                    ColorStateList.valueOf(primaryColor)
            }

            if (backgroundColor != -1) {
                // The value is applied as a background resource id, not as a color int.
                shimmer.setBackgroundResource(backgroundColor)
            }

            viewLayout.addView(shimmer)
        }

        fun removeTextView(viewLayout: ViewGroup, textView: TextView, view: View) {
            viewLayout.removeView(textView)
        }
    }
}

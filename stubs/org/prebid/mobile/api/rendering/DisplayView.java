// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.prebid.mobile.AdSize;
import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.listeners.DisplayVideoListener;
import org.prebid.mobile.rendering.bidding.listeners.DisplayViewListener;

/**
 * Shows the winning bid of a banner as a plain labelled box of the slot's size. Reports loaded on
 * the next main-looper turn, displayed when first attached to a window, and each click.
 */
public class DisplayView extends FrameLayout {
    private DisplayViewListener listener;
    private boolean displayed;

    /**
     * This stub ignores videoListener and draws a coloured label with bidder and price, whereas
     * the SDK renders the winning bid's creative markup.
     */
    public DisplayView(Context context, DisplayViewListener listener, DisplayVideoListener videoListener,
                       AdUnitConfiguration configuration, BidResponse response) {
        super(context);
        this.listener = listener;
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        label.setTextColor(Color.WHITE);
        String bidder = response == null ? null : response.getTargeting().get("hb_bidder");
        String price = response == null ? null : response.getTargeting().get("hb_pb");
        label.setText("Ad " + bidder + " " + price);
        float density = context.getResources().getDisplayMetrics().density;
        if (configuration != null && !configuration.getSizes().isEmpty()) {
            AdSize size = configuration.getSizes().get(0);
            addView(label, new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density), Gravity.CENTER));
        } else {
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        label.setOnClickListener(v -> {
            if (this.listener != null) this.listener.onAdClicked();
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) this.listener.onAdLoaded();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!displayed && listener != null) {
            displayed = true;
            listener.onAdDisplayed();
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}

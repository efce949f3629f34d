/*
 * Holds one banner unit's configuration, listeners and latest bid response in public fields that
 * the listener classes reach through the view passed to them. The constructor stores the config id
 * and size in adUnitConfig, registers a PrebidBannerListener on the event handler and creates the
 * BidLoader with a BidRequestListener. displayPrebidView turns whatever bidResponse holds at that
 * moment into a DisplayView child, so the response must be stored before it is called.
 */
package ad.prebid;

import android.content.Context;
import android.widget.FrameLayout;

import callbacks.AdCallback;

import org.prebid.mobile.AdSize;
import org.prebid.mobile.api.data.VideoPlacementType;
import org.prebid.mobile.api.rendering.DisplayView;
import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.bidding.data.bid.Bid;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler;
import org.prebid.mobile.rendering.bidding.interfaces.StandaloneBannerEventHandler;
import org.prebid.mobile.rendering.bidding.listeners.DisplayViewListener;
import org.prebid.mobile.rendering.bidding.loader.BidLoader;
import org.prebid.mobile.rendering.utils.broadcast.ScreenStateReceiver;

/**
 * Banner view driven by the listeners of this package: its BidLoader runs the auction, its event
 * handler picks the winner, and the winning bid is shown in a DisplayView inside this view.
 */
public class PrebidBannerView extends FrameLayout {
    public AdCallback callback;
    /**
     * The constructor registers the banner listener on this instance, so assigning a different
     * handler afterwards leaves that handler without it.
     */
    public BannerEventHandler eventHandler = new StandaloneBannerEventHandler();
    public BidResponse bidResponse;
    /** True while the event handler decides on a fetched bid. */
    public boolean adServerRequestInProgress;
    public boolean failed;
    public final DisplayViewListener displayListener = new BannerViewListener(this);
    public BidLoader bidLoader;
    public DisplayView displayView;
    public final AdUnitConfiguration adUnitConfig = new AdUnitConfiguration();
    public final ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();

    public PrebidBannerView(Context context, String configId, AdSize size) {
        super(context);
        adUnitConfig.setConfigId(configId);
        adUnitConfig.addSize(size);
        eventHandler.setBannerEventListener(new PrebidBannerListener(this));
        // Created last, after the config id and size are set on adUnitConfig, which the loader is
        // handed.
        bidLoader = new BidLoader(adUnitConfig, new BidRequestListener(this));
    }

    public void setBannerListener(AdCallback callback) {
        this.callback = callback;
    }

    public BidResponse getBidResponse() {
        return bidResponse;
    }

    public Bid getWinnerBid() {
        // Null while no response is stored, otherwise the response's winning bid.
        return bidResponse == null ? null : bidResponse.getWinningBid();
    }

    public void setVideoPlacementType(VideoPlacementType type) {
        adUnitConfig.setVideoPlacementType(type);
    }

    /** Replaces any earlier creative with the winning bid's. */
    public void displayPrebidView() {
        // The old DisplayView is destroyed and every child removed, so only the new creative
        // remains in this layout.
        if (displayView != null) displayView.destroy();
        removeAllViews();
        // Built from the current bidResponse field; before any response is stored this passes
        // null.
        displayView = new DisplayView(getContext(), new DisplayForwardListener(this), new VideoListener(this), adUnitConfig, bidResponse);
        addView(displayView);
    }
}

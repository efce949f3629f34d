// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.rendering.bidding.loader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prebid.mobile.AdSize;
import org.prebid.mobile.NativeAsset;
import org.prebid.mobile.NativeDataAsset;
import org.prebid.mobile.NativeImageAsset;
import org.prebid.mobile.NativeTitleAsset;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.api.data.AdUnitFormat;
import org.prebid.mobile.api.data.VideoPlacementType;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.bidding.data.bid.Bid;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.data.bid.Prebid;
import org.prebid.mobile.rendering.bidding.data.bid.Seatbid;
import org.prebid.mobile.rendering.bidding.listeners.BidRequesterListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Runs one auction for an ad unit configuration. A non-empty config id wins a bid from the bidder
 * named by the config id, priced from the requested size or format, with native markup built
 * from the requested assets; an empty one ends with a no-bids error. Answers on the main looper.
 */
public class BidLoader {
    private final AdUnitConfiguration configuration;
    private final BidRequesterListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public BidLoader(AdUnitConfiguration configuration, BidRequesterListener listener) {
        this.configuration = configuration;
        this.listener = listener;
    }

    /**
     * The SDK sends a bid request to the Prebid server here. This stub makes no network call and
     * builds the winning bid locally from the configuration on a later main-looper turn.
     */
    public void load() {
        handler.post(() -> {
            if (destroyed || listener == null) return;
            String configId = configuration.getConfigId();
            if (configId == null || configId.trim().isEmpty()) {
                listener.onError(new AdException(AdException.NO_BIDS, "no config id"));
                return;
            }
            BidResponse response;
            try {
                response = auction(configId.trim());
            } catch (JSONException e) {
                listener.onError(new AdException("SDK internal error", e.getMessage()));
                return;
            }
            listener.onFetchCompleted(response);
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Price, bidder, targeting and markup are fixed formulas of the configuration in this stub,
     * not answers from real bidders.
     */
    private BidResponse auction(String bidder) throws JSONException {
        HashMap<String, String> targeting = new HashMap<>();
        JSONObject bidJson = new JSONObject().put("id", UUID.randomUUID().toString()).put("impid", "1");
        double price;
        if (!configuration.getNativeAssets().isEmpty()) {
            price = 0.25 * configuration.getNativeAssets().size();
            bidJson.put("adm", nativeMarkup(bidder).toString());
        } else if (configuration.isRewarded()) {
            price = 4.0;
        } else if (!configuration.getSizes().isEmpty()) {
            AdSize size = configuration.getSizes().get(0);
            // CPM grows with the slot area: 320x50 gives 0.25, 300x250 gives 1.17.
            price = size.getWidth() * size.getHeight() / 64000.0;
            if (configuration.getVideoPlacementType() == VideoPlacementType.IN_BANNER) price *= 1.5;
            targeting.put("hb_size", size.getWidth() + "x" + size.getHeight());
            bidJson.put("w", size.getWidth()).put("h", size.getHeight());
        } else {
            price = configuration.getAdUnitFormats().contains(AdUnitFormat.VIDEO) ? 3.0 : 2.0;
        }
        price = Math.round(price * 100) / 100.0;
        targeting.put("hb_bidder", bidder);
        targeting.put("hb_pb", String.format(Locale.US, "%.2f", price));
        bidJson.put("price", price).put("crid", bidder)
                .put("ext", new JSONObject().put("prebid", new JSONObject().put("targeting", new JSONObject(targeting))));
        return new BidResponse(new Seatbid(bidder), new Bid(price, new Prebid(targeting)), bidJson.toString());
    }

    /** OpenRTB native response answering each requested asset, in request order. */
    private JSONObject nativeMarkup(String bidder) throws JSONException {
        String base = serverBase();
        JSONArray assets = new JSONArray();
        int id = 1;
        for (NativeAsset asset : configuration.getNativeAssets()) {
            JSONObject item = new JSONObject().put("id", id++);
            if (asset instanceof NativeTitleAsset) {
                item.put("title", new JSONObject().put("text", trim("Title " + bidder, ((NativeTitleAsset) asset).getLength())));
            } else if (asset instanceof NativeDataAsset) {
                NativeDataAsset data = (NativeDataAsset) asset;
                if (data.getDataType() == null) continue;
                String value;
                switch (data.getDataType()) {
                    case SPONSORED: value = bidder; break;
                    case DESC: value = "Text " + bidder; break;
                    default: value = "Open"; break;
                }
                item.put("data", new JSONObject().put("type", data.getDataType().getId()).put("value", trim(value, data.getLen())));
            } else if (asset instanceof NativeImageAsset) {
                NativeImageAsset image = (NativeImageAsset) asset;
                if (image.getImageType() == null) continue;
                item.put("img", new JSONObject().put("type", image.getImageType().getId())
                        .put("url", base + "/creatives/" + (image.getImageType() == NativeImageAsset.IMAGE_TYPE.ICON ? "icon.png" : "image.png"))
                        .put("w", image.getW()).put("h", image.getH()));
            }
            assets.put(item);
        }
        return new JSONObject().put("ver", "1.2").put("assets", assets)
                .put("link", new JSONObject().put("url", base + "/click?config=" + Uri.encode(bidder)));
    }

    private static String trim(String value, int len) {
        return len > 0 && value.length() > len ? value.substring(0, len) : value;
    }

    /** Scheme and authority of the Prebid server URL given at init. */
    private static String serverBase() {
        Uri uri = Uri.parse(PrebidMobile.getPrebidServerUrl());
        if (uri.getScheme() == null || uri.getAuthority() == null) return "http://localhost";
        return uri.getScheme() + "://" + uri.getAuthority();
    }
}

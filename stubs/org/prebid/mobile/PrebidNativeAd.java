// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** A native ad read from the OpenRTB native markup of a cached winning bid. */
public class PrebidNativeAd {
    private String title;
    private String description;
    private String sponsoredBy;
    private String callToAction;
    private String iconUrl;
    private String imageUrl;
    private String clickUrl;

    /** Null when nothing is cached under the id or the markup is not native. */
    public static PrebidNativeAd create(String cacheId) {
        String bidJson = CacheManager.get(cacheId);
        if (bidJson == null) return null;
        try {
            JSONObject admObject = new JSONObject(new JSONObject(bidJson).getString("adm"));
            JSONObject nativeObject = admObject.optJSONObject("native");
            if (nativeObject == null) nativeObject = admObject;
            PrebidNativeAd ad = new PrebidNativeAd();
            JSONArray assets = nativeObject.getJSONArray("assets");
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.getJSONObject(i);
                JSONObject titleObject = asset.optJSONObject("title");
                JSONObject data = asset.optJSONObject("data");
                JSONObject img = asset.optJSONObject("img");
                if (titleObject != null) {
                    ad.title = titleObject.optString("text");
                } else if (data != null) {
                    int type = data.optInt("type");
                    if (type == NativeDataAsset.DATA_TYPE.SPONSORED.getId()) ad.sponsoredBy = data.optString("value");
                    else if (type == NativeDataAsset.DATA_TYPE.DESC.getId()) ad.description = data.optString("value");
                    else if (type == NativeDataAsset.DATA_TYPE.CTATEXT.getId()) ad.callToAction = data.optString("value");
                } else if (img != null) {
                    int type = img.optInt("type");
                    if (type == NativeImageAsset.IMAGE_TYPE.ICON.getId()) ad.iconUrl = img.optString("url");
                    else if (type == NativeImageAsset.IMAGE_TYPE.MAIN.getId()) ad.imageUrl = img.optString("url");
                }
            }
            JSONObject link = nativeObject.optJSONObject("link");
            if (link != null) ad.clickUrl = link.optString("url", null);
            return ad;
        } catch (Exception e) {
            LogUtil.error("PrebidNativeAd", "Not a native bid: " + e.getMessage());
            return null;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSponsoredBy() {
        return sponsoredBy;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A click on any of the views reports onAdClicked and opens the ad's link; the impression is
     * reported once, when the container is first attached to a window.
     */
    public boolean registerView(View container, List<View> viewList, PrebidNativeAdEventListener listener) {
        if (container == null || listener == null) return false;
        // A click only reports onAdClicked and opens the link; the real SDK also fires the link's
        // click trackers.
        View.OnClickListener click = v -> {
            listener.onAdClicked();
            if (clickUrl == null || clickUrl.isEmpty()) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(v.getContext().getPackageManager()) != null) v.getContext().startActivity(intent);
        };
        if (viewList != null) {
            for (View view : viewList) {
                if (view != null) view.setOnClickListener(click);
            }
        }
        Runnable impression = listener::onAdImpression;
        // This stub reports the impression as soon as the container is attached, with no
        // visibility check and no impression trackers fired; the real SDK waits until the ad is
        // visible on screen.
        if (container.isAttachedToWindow()) {
            new Handler(Looper.getMainLooper()).post(impression);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    impression.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return true;
    }
}

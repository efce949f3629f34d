/*
 * Handles the hide signal for a DirectBannerAd. It first reports the stored request as hidden,
 * then passes the hide to the owner's showed listener with a null argument, if one is set.
 */
package ad.hide;

import io.weldero.mobile.core.base.AdRequest;
import io.weldero.mobile.core.interfaces.AdShowedListener;

public final class BannerHideCallback implements HideListener {
    public final DirectBannerAd owner;
    public final AdRequest request;

    public BannerHideCallback(DirectBannerAd owner, AdRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onHide() {
        owner.onAdHidden(request);
        // Reading the field once keeps the check and the call on one reference.
        AdShowedListener showedListener = owner.showedListener;
        if (showedListener != null) showedListener.onAdHide(null);
    }
}

package app.ads;

import android.content.Context;

import io.weldero.mobile.core.api.WeldeRoAd;

public final class ContextAdPair {
   public final WeldeRoAd ad;
   public final Context context;

   /**
    * Note argument order: context first, then ad.
    */
   public ContextAdPair(Context context, WeldeRoAd ad) {
      this.context = context;
      this.ad = ad;
   }
}

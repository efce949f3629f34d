/*
 * Pairs a context with an ad and compares pairs by the identity of both members, not by their own
 * equals.
 */
package app.ads;

import android.content.Context;

import io.weldero.mobile.core.api.WeldeRoAd;

public final class ContextAdPair {
   public final WeldeRoAd ad;
   public final Context context;

   public ContextAdPair(Context context, WeldeRoAd ad) {
      this.context = context;
      this.ad = ad;
   }

   // Equal pairs hold the same context and ad, so each is registered once.
   @Override
   public boolean equals(Object other) {
      if (!(other instanceof ContextAdPair)) return false;
      ContextAdPair pair = (ContextAdPair) other;
      return context == pair.context && ad == pair.ad;
   }

   @Override
   public int hashCode() {
      // Identity hashes agree with the reference equality above, so equal pairs always hash alike.
      return System.identityHashCode(context) * 31 + System.identityHashCode(ad);
   }
}

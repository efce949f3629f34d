/*
 * Counts down an ad's load deadline and, when it ends, reports a failed load for the request
 * unless the ad has loaded or its timer reference was cleared.
 */
package ads;

import android.os.CountDownTimer;

import app.ads2.Logger;
import io.weldero.mobile.core.base.AdRequest;
import io.weldero.mobile.core.base.BaseAd;

public final class ExpiryTimer extends CountDownTimer {
   public final BaseAd owner;
   public final AdRequest request;

   public ExpiryTimer(long millisInFuture, BaseAd owner, AdRequest request) {
      // Ticks every 500 ms, but onTick does nothing, so only the finish has an effect.
      super(millisInFuture, 500L);
      this.owner = owner;
      this.request = request;
   }

   // Reports a failed load when the timer runs out before the ad has loaded.
   public void onFinish() {
      BaseAd ad = this.owner;
      if (ad.countDownTimer != null && !ad.isLoaded) {
         Logger.log("call onFinish");
         this.owner.onLoadFailed(this.request);
      }

   }

   public void onTick(long millisUntilFinished) {
   }
}

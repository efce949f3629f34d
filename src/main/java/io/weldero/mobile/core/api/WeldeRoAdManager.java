/*
 * Static entry points that return the shared ad instance, and that instance's state listener as
 * the ad controller.
 */
package io.weldero.mobile.core.api;

import androidx.annotation.Keep;

import io.weldero.mobile.core.interfaces.WeldeRoAdController;

@Keep
public final class WeldeRoAdManager {
   @Keep
   public static WeldeRoAd getInstance() {
      return WeldeRoAd.getSharedInstance();
   }

   @Keep
   public static WeldeRoAdController getAdController() {
      return WeldeRoAd.getSharedInstance().getStateListener();
   }
}

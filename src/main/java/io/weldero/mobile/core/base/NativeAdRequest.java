/*
 * Adds a native size type, an optional caller layout binder and styling to AdRequest. colorCTA and
 * backgroundResource hold -1 until set, and nativeAdViewBinder stays null unless
 * setNativeAdViewBinder is called. copy overrides AdRequest.copy so a clone keeps every one of
 * these fields.
 */
package io.weldero.mobile.core.base;

import android.view.View;

// A request for a native ad of the given size, or of the caller's own layout (Custom).
public class NativeAdRequest extends AdRequest {
   public enum Type { Small, Medium, Big, Full, Custom }

   // The caller's layout and the ids of its views, for Type.Custom.
   public static class NativeAdViewBinder {
      /**
       * Resource ids of the caller's layout and of its views, looked up inside that layout.
       */
      public final int layoutId;
      public final int titleTextViewId;
      public final int bodyTextViewId;
      public final int iconImageViewId;
      public final int callToActionButtonId;
      public final int mediaContentViewGroupId;
      public final int advertiserTextViewId;
      /**
       * A view object supplied directly, unlike the id fields above.
       */
      public final View loadingView;

      public NativeAdViewBinder(int layoutId, int titleTextViewId, int bodyTextViewId, int iconImageViewId,
                                int callToActionButtonId, int mediaContentViewGroupId, int advertiserTextViewId,
                                View loadingView) {
         this.layoutId = layoutId;
         this.titleTextViewId = titleTextViewId;
         this.bodyTextViewId = bodyTextViewId;
         this.iconImageViewId = iconImageViewId;
         this.callToActionButtonId = callToActionButtonId;
         this.mediaContentViewGroupId = mediaContentViewGroupId;
         this.advertiserTextViewId = advertiserTextViewId;
         this.loadingView = loadingView;
      }
   }

   private final Type sizeType;
   /**
    * Null unless set by the caller; the constructor takes only the size type.
    */
   private NativeAdViewBinder nativeAdViewBinder;
   /**
    * -1 until setColorCTA is called, matching the banner request.
    */
   private int colorCTA = -1;
   private int backgroundResource = -1;

   public NativeAdRequest(Builder builder, Type sizeType) {
      super(builder);
      this.sizeType = sizeType;
   }

   public Type getSizeType() { return sizeType; }

   public NativeAdViewBinder getNativeAdViewBinder() { return nativeAdViewBinder; }

   public void setNativeAdViewBinder(NativeAdViewBinder nativeAdViewBinder) { this.nativeAdViewBinder = nativeAdViewBinder; }

   public int getColorCTA() { return colorCTA; }

   public void setColorCTA(int colorCTA) { this.colorCTA = colorCTA; }

   public int getBackgroundResource() { return backgroundResource; }

   public void setBackgroundResource(int backgroundResource) { this.backgroundResource = backgroundResource; }

   @Override
   protected AdRequest copy() {
      // The size type passes through the constructor; the binder reference is shared by both
      // requests, not duplicated, and styling ints are copied.
      NativeAdRequest copy = new NativeAdRequest(toBuilder(), sizeType);
      copy.nativeAdViewBinder = nativeAdViewBinder;
      copy.colorCTA = colorCTA;
      copy.backgroundResource = backgroundResource;
      return copy;
   }
}

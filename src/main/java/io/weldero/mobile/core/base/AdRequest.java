/*
 * Carries the inputs of one load or show call, built through Builder and copied through clone.
 * Builder defaults allowLoadNext and impression to true, and requestType starts as SINGLE with no
 * setter, so only clone carries another value over. clone builds the copy through copy() and
 * toBuilder(), which subclasses override to keep their own fields, then sets listeners,
 * requestType and impression on it.
 */
package io.weldero.mobile.core.base;

import android.content.Context;
import android.view.ViewGroup;

import io.weldero.mobile.core.interfaces.AdLoaderListener;
import io.weldero.mobile.core.interfaces.AdShowedListener;

// One load or show call: the context, the listeners, the view to attach to, and its options.
public class AdRequest {
   public enum RequestType { SINGLE, MULTIPLE }

   private final Context context;
   private AdLoaderListener adLoaderListener;
   private AdShowedListener adShowedListener;
   private final ViewGroup view;
   private final boolean allowLoadNext;
   /**
    * Neither the constructor nor Builder sets this; only clone copies it.
    */
   private RequestType requestType = RequestType.SINGLE;
   /**
    * Taken from Builder, true unless isImpression(false) was called, and cleared by
    * updateImpression.
    */
   private boolean impression;

   public AdRequest(Builder builder) {
      this.context = builder.context;
      this.adLoaderListener = builder.adLoaderListener;
      this.adShowedListener = builder.adShowedListener;
      this.view = builder.view;
      this.allowLoadNext = builder.allowLoadNext;
      this.impression = builder.impression;
   }

   public Context getContext() { return context; }

   public AdLoaderListener getAdLoaderListener() { return adLoaderListener; }

   public AdShowedListener getAdShowedListener() { return adShowedListener; }

   public ViewGroup getView() { return view; }

   public boolean isAllowLoadNext() { return allowLoadNext; }

   public RequestType getRequestType() { return requestType; }

   public boolean getImpression() { return impression; }

   // The impression metric is sent once per request.
   public void updateImpression() { impression = false; }

   /**
    * Keeps the current showed listener and replaces only the loader listener.
    */
   public AdRequest clone(AdLoaderListener loaderListener) {
      return clone(loaderListener, adShowedListener);
   }

   // A copy with other listeners; a Banner or Native request keeps its own fields.
   public AdRequest clone(AdLoaderListener loaderListener, AdShowedListener showedListener) {
      // toBuilder passes on no listeners and no impression, so those are set on the copy here.
      AdRequest copy = copy();
      copy.adLoaderListener = loaderListener;
      copy.adShowedListener = showedListener;
      copy.requestType = requestType;
      // Copies the current value, so a request after updateImpression yields clones with
      // impression false.
      copy.impression = impression;
      return copy;
   }

   protected AdRequest copy() {
      return new AdRequest(toBuilder());
   }

   protected Builder toBuilder() {
      // Only context, view and allowLoadNext go into the builder; the rest are set by clone or by
      // subclass copy overrides.
      return new Builder(context).withView(view).isAllowLoadNext(allowLoadNext);
   }

   public static class Builder {
      private final Context context;
      private AdLoaderListener adLoaderListener;
      private AdShowedListener adShowedListener;
      private ViewGroup view;
      /**
       * Both flags default to true when the caller never sets them.
       */
      private boolean allowLoadNext = true;
      private boolean impression = true;

      public Builder(Context context) { this.context = context; }

      public Builder adLoaderListener(AdLoaderListener listener) {
         this.adLoaderListener = listener;
         return this;
      }

      public Builder adShowedListener(AdShowedListener listener) {
         this.adShowedListener = listener;
         return this;
      }

      public Builder withView(ViewGroup view) {
         this.view = view;
         return this;
      }

      public Builder isAllowLoadNext(boolean allowLoadNext) {
         this.allowLoadNext = allowLoadNext;
         return this;
      }

      public Builder isImpression(boolean impression) {
         this.impression = impression;
         return this;
      }

      public AdRequest build() { return new AdRequest(this); }
   }
}

/*
 * Adds a size tag, an optional collapsible anchor and styling to AdRequest. colorCTA and
 * backgroundResource hold -1 until their setters run. copy overrides AdRequest.copy so clone keeps
 * the tag, position and styling.
 */
package io.weldero.mobile.core.base;

// A request for an inline banner of the given size tag.
public class BannerAdRequest extends AdRequest {
   public enum AdTag { Small, Medium, Big, Full, Banner, MREC, Rectangle, Leaderboard, Collapsible }

   // Where a collapsible banner is anchored.
   public enum AdPosition {
      Top("top"), Bottom("bottom");

      private final String position;

      AdPosition(String position) { this.position = position; }

      public String getPosition() { return position; }
   }

   private final AdTag tag;
   /**
    * Null until setAdPosition is called; the constructor leaves it unset.
    */
   private AdPosition adPosition;
   private int colorCTA = -1;
   private int backgroundResource = -1;

   public BannerAdRequest(Builder builder, AdTag tag) {
      super(builder);
      this.tag = tag;
   }

   public AdTag getTag() { return tag; }

   public AdPosition getAdPosition() { return adPosition; }

   public void setAdPosition(AdPosition adPosition) { this.adPosition = adPosition; }

   public int getColorCTA() { return colorCTA; }

   public void setColorCTA(int colorCTA) { this.colorCTA = colorCTA; }

   public int getBackgroundResource() { return backgroundResource; }

   public void setBackgroundResource(int backgroundResource) { this.backgroundResource = backgroundResource; }

   @Override
   protected AdRequest copy() {
      // toBuilder carries context, view and allowLoadNext; the tag passes through the constructor
      // and the remaining fields are copied by hand.
      BannerAdRequest copy = new BannerAdRequest(toBuilder(), tag);
      copy.adPosition = adPosition;
      copy.colorCTA = colorCTA;
      copy.backgroundResource = backgroundResource;
      return copy;
   }
}

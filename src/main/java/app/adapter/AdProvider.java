package app.adapter;

import ads.AdBase;
import ads2.AdFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AdProvider {
   /**
    * Builds an ad for an ad unit format and a partner unit format; initialize reports completion
    * through its callback.
    */
   AdBase createAd(AdFormat adFormat, AdFormat partnerUnitFormat, AdapterCreateAdParam param);

   void initialize(Function1<? super Boolean, Unit> onInitialized);
}

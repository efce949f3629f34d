package app.ads;

import java.util.List;

import app.mediation.MediationSource;

/**
 * Mediation source whose network list is returned as passed in, not copied.
 */
public final class NamedItemList implements MediationSource {
   public final String name;
   public final List<String> networks;

   public NamedItemList(String name, List<String> networks) {
      this.name = name;
      this.networks = networks;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public List<String> getNetworks() {
      return this.networks;
   }
}

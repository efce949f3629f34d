package app.ads;

import java.util.List;

import app.mediation.MediationSource;

/**
 * Mediation source whose reject list is returned as passed in, not copied.
 */
public final class AdUnitMediationSource implements MediationSource {
   public final String name;
   public final List<String> rejectList;

   public AdUnitMediationSource(String name, List<String> rejectList) {
      this.name = name;
      this.rejectList = rejectList;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public List<String> getRejectList() {
      return this.rejectList;
   }
}

package app.mediation;

import java.util.List;

/**
 * A named source of ad networks.
 */
public interface MediationSource {
    String getName();

    /**
     * Returns a raw List, so callers must cast its elements.
     */
    List getNetworks();
}

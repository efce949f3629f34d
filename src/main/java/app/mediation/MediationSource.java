package app.mediation;

import java.util.List;

/**
 * A named source of ad networks.
 */
public interface MediationSource {
    String getName();

    /**
     * The configIds to skip.
     */
    List<String> getNetworks();
}

package app.mediation;

import java.util.List;

/**
 * An ad unit, named by its key, with the configIds its config requests skip.
 */
public interface MediationSource {
    String getName();

    /**
     * The configIds to skip; the same list a failure hands on as ErrorCode.rejectList.
     */
    List<String> getRejectList();
}

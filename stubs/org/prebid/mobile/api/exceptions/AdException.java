// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.api.exceptions;

public class AdException extends Exception {
    /** Type of the error an auction without a winning bid ends with. */
    public static final String NO_BIDS = "No bids";

    public AdException(String type, String message) {
        super(type + ": " + message);
    }
}

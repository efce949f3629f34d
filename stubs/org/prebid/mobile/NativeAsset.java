// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

/** One asset of an OpenRTB native request. */
public abstract class NativeAsset {
    private boolean required;

    public void setRequired(boolean required) {
        this.required = required;
    }
}

// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.api.rendering.pluginrenderer;

/** The stand-in renders no plugin creatives, so no plugin event listener is ever registered. */
public class PrebidMobilePluginRegister {
    private static final PrebidMobilePluginRegister instance = new PrebidMobilePluginRegister();

    public static PrebidMobilePluginRegister getInstance() {
        return instance;
    }

    public void unregisterEventListener(String fingerprint) {
    }
}

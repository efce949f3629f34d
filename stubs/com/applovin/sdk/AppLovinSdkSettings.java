// Stand-in for AppLovin SDK: SDK settings (stored only).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    AppLovinSdkSettings() {}

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}

// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile.api.data;

public enum AdUnitFormat { BANNER, VIDEO }

// Stand-in for Google Mobile Ads SDK: status of one adapter (only used as a map value).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}

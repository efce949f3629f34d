// Stand-in for Google Mobile Ads SDK: marker for adapters that take network extras.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}

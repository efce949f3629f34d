// Stand-in for Google Mobile Ads SDK: reward granted by a rewarded ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}

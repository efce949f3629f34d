// Stand-in for AppLovin MAX: called once per paid impression with the shown ad (the code reads its revenue here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}

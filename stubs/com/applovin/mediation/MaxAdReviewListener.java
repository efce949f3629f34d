// Stand-in for AppLovin MAX: called once per impression with the shown ad (the code reads its revenue here).
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}

package com.garlaren.ipdsdk.api;

/**
 * Bidding members shared by the banner, full-screen, interstitial and native ads.
 */
public interface IBid {

    /**
     * @return 广告价格，-1 表示没有报价
     */
    int getECPM();

    void biddingSuccess(int price);

    void biddingFail(int price, int reason);
}

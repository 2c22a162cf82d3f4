package com.garlaren.ipdsdk.ad;

/**
 * Reward callback shared by the full-screen and news ads.
 */
public interface IPDRewardListener {

    /**
     * 奖励发放
     */
    void onAdReward();
}

/*
 * A loaded full-screen video ad. The caller sets an interaction listener and a reward listener,
 * then calls showFullScreenAd with an Activity. Show, error, click, video-complete and close
 * events come back through the interaction listener.
 */
package com.garlaren.ipdsdk.ad;

import android.app.Activity;

import com.garlaren.ipdsdk.api.IBid;

public interface IPDFullScreenAd extends IBid {

    String getPosId();

    /**
     * 获取奖励等级
     *
     * @return 奖励等级
     */
    int getRewardLevel();

    /**
     * 设置全屏视频广告互动监听器
     */
    void setInteractionListener(InteractionListener listener);


    /**
     * 设置全屏视频的奖励监听器
     *
     * @param rewardListener 奖励监听器
     */
    void setRewardListener(IPDRewardListener rewardListener);

    /**
     * 展示全屏视频广告
     */
    void showFullScreenAd(Activity activity);

    /**
     * 全屏视频广告互动监听器接口
     */
    interface InteractionListener {

        void onFullScreenAdShow();

        /**
         * The failure carries an int code, a message and an extra string, the same three values
         * used by the other ad types' show-error callbacks.
         */
        void onFullScreenAdShowError(int code, String msg, String ext);

        void onFullScreenAdClose();

        void onFullScreenAdClick();

        /**
         * 全屏视频广告-视频播放完成回调
         */
        void onFullScreenAdVideoComplete();
    }
}

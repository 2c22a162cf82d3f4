package com.garlaren.ipdsdk.ad;

import android.app.Activity;

import java.util.Map;

/**
 * Reward video ad. Set the listener before showRewardVideo; the reward arrives as onRewardVerify.
 */
public interface IPDRewardVideo {

    /**
     * 设置激励视频互动监听器
     */
    void setInteractionListener(InteractionListener listener);

    /**
     * 展示激励视频
     */
    void showRewardVideo(Activity activity);

    interface InteractionListener {

        void onRewardVideoShow();

        void onRewardVideoClick();

        void onRewardVideoShowError(int code, String msg, String ext);

        void onRewardVideoComplete();

        /**
         * @param map 奖励信息
         */
        void onRewardVerify(Map<String, Object> map);

        void onRewardVideoClose();
    }
}

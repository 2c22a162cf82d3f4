package com.garlaren.ipdsdk.ad;

import android.app.Activity;

/**
 * Voice dialogue ad. It does not extend IBid.
 */
public interface IPDVoiceAd {

    /**
     * 获取广告posId
     *
     * @return posId
     */
    String getPosId();

    /**
     * 设置语音对话界面事件监听
     */
    void setInteractionListener(InteractionListener interactionListener);

    /**
     * 设置对话界面显示的奖励名称
     *
     * @param rewardName 奖励名称
     */
    void setRewardName(String rewardName);

    /**
     * 展示语音对话界面
     */
    void showVoiceAd(Activity activity);

    /**
     * 语音对话界面状态监听
     */
    interface InteractionListener {

        /**
         * Not every method here is a notification. onGetRewardInfo returns a float, so the host
         * answers reward queries and claims; isReceiving is true for a claim and false for a
         * query.
         */
        void onVoiceAdShow();

        /**
         * 语音对话界面异常
         *
         * @param code 错误码
         * @param msg  错误信息
         * @param ext  扩展信息
         */
        void onVoiceAdShowError(int code, String msg, String ext);

        /**
         * 语音对话界面关闭
         */
        void onVoiceAdClose();

        /**
         * 获取奖励信息
         *
         * @param rewardBonusValue 奖励值
         * @param countType        计数类型
         * @param isReceiving      true: 领取;false: 查询
         * @return 奖励积分值
         */
        float onGetRewardInfo(int rewardBonusValue, int countType, boolean isReceiving);

        /**
         * 奖励发放通知
         *
         * @param rewardBonusValue 发放数值
         * @param reward           奖励类型
         * @param isReceiving      领取与查询标志
         */
        void onVoiceAdReward(float rewardBonusValue, int reward, boolean isReceiving);
    }
}

/*
 * A loaded interstitial ad. The same object can be shown full screen or as a popup over the given
 * Activity, and it reports show, show error, click and close through one listener set beforehand.
 */
package com.garlaren.ipdsdk.ad;

import android.app.Activity;

import com.garlaren.ipdsdk.api.IBid;

public interface IPDInterstitialAd extends IBid {

    String getPosId();

    /**
     * 设置插屏广告互动的监听事件
     */
    void setInteractionListener(InteractionListener interactionListener);

    /**
     * 展示插屏全屏模式广告
     */
    void showInterstitialAd(Activity activity);

    /**
     * 展示插屏弹窗模式广告
     */
    void showInterstitialAdAsPopup(Activity activity);

    interface InteractionListener {

        void onInterstitialAdShow();

        void onInterstitialAdShowError(int code, String msg, String ext);

        void onInterstitialAdClose();

        void onInterstitialAdClick();
    }
}

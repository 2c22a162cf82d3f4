/*
 * Routes a shown ad's events to whichever app listener was set on it, chosen at run time by
 * instanceof checks rather than by the type parameter. Each event method checks the reward video,
 * interstitial and full-screen listener interfaces in turn. Rewards also go to a separate reward
 * listener. The onAdShown, onAdClicked, onAdClosed and onShowFailed methods are aliases for the
 * four main event methods. With no listener set, every instanceof check fails and events are
 * dropped.
 */
package com.garlaren.ipdsdk.internal.callback;

import com.garlaren.ipdsdk.ad.IPDFullScreenAd;
import com.garlaren.ipdsdk.ad.IPDInterstitialAd;
import com.garlaren.ipdsdk.ad.IPDRewardListener;
import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.internal.config.AdConfig;

import java.util.Map;

/**
 * Routes a shown ad's events to the listener the app set on it (reward video, interstitial or
 * full-screen) and rewards also to its reward listener.
 */
public class AdCallback<T> {
    /**
     * Can hold any type, but only the three interaction listener interfaces receive calls.
     */
    public T listener;
    public IPDRewardListener rewardListener;

    public void setInteractionListener(T listener) {
        this.listener = listener;
    }

    public void setRewardListener(IPDRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void onAdShow(AdConfig config) {
        // The checks are independent rather than else-if, so a listener implementing two of the
        // interfaces gets both callbacks.
        if (listener instanceof IPDRewardVideo.InteractionListener) {
            ((IPDRewardVideo.InteractionListener) listener).onRewardVideoShow();
        }
        if (listener instanceof IPDInterstitialAd.InteractionListener) {
            ((IPDInterstitialAd.InteractionListener) listener).onInterstitialAdShow();
        }
        if (listener instanceof IPDFullScreenAd.InteractionListener) {
            ((IPDFullScreenAd.InteractionListener) listener).onFullScreenAdShow();
        }
    }

    public void onAdClick(AdConfig config) {
        if (listener instanceof IPDRewardVideo.InteractionListener) {
            ((IPDRewardVideo.InteractionListener) listener).onRewardVideoClick();
        }
        if (listener instanceof IPDInterstitialAd.InteractionListener) {
            ((IPDInterstitialAd.InteractionListener) listener).onInterstitialAdClick();
        }
        if (listener instanceof IPDFullScreenAd.InteractionListener) {
            ((IPDFullScreenAd.InteractionListener) listener).onFullScreenAdClick();
        }
    }

    public void onAdClose(AdConfig config) {
        if (listener instanceof IPDRewardVideo.InteractionListener) {
            ((IPDRewardVideo.InteractionListener) listener).onRewardVideoClose();
        }
        if (listener instanceof IPDInterstitialAd.InteractionListener) {
            ((IPDInterstitialAd.InteractionListener) listener).onInterstitialAdClose();
        }
        if (listener instanceof IPDFullScreenAd.InteractionListener) {
            ((IPDFullScreenAd.InteractionListener) listener).onFullScreenAdClose();
        }
    }

    /**
     * msg and ext pass through unchanged to whichever interface matches.
     */
    public void onAdError(AdConfig config, int code, String msg, String ext) {
        if (listener instanceof IPDRewardVideo.InteractionListener) {
            ((IPDRewardVideo.InteractionListener) listener).onRewardVideoShowError(code, msg, ext);
        }
        if (listener instanceof IPDInterstitialAd.InteractionListener) {
            ((IPDInterstitialAd.InteractionListener) listener).onInterstitialAdShowError(code, msg, ext);
        }
        if (listener instanceof IPDFullScreenAd.InteractionListener) {
            ((IPDFullScreenAd.InteractionListener) listener).onFullScreenAdShowError(code, msg, ext);
        }
    }

    /**
     * Only a reward video listener sees the params map. rewardListener is told without params, and
     * when both are set, both fire.
     */
    public void onReward(AdConfig config, Map<String, Object> params) {
        if (listener instanceof IPDRewardVideo.InteractionListener) {
            ((IPDRewardVideo.InteractionListener) listener).onRewardVerify(params);
        }
        if (rewardListener != null) {
            rewardListener.onAdReward();
        }
    }

    /**
     * Alias with the same behavior as onAdShow.
     */
    public void onAdShown(AdConfig config) {
        onAdShow(config);
    }

    /**
     * Alias with the same behavior as onAdClick.
     */
    public void onAdClicked(AdConfig config) {
        onAdClick(config);
    }

    /**
     * Alias with the same behavior as onAdClose.
     */
    public void onAdClosed(AdConfig config) {
        onAdClose(config);
    }

    /**
     * Alias with the same behavior as onAdError.
     */
    public void onShowFailed(AdConfig config, int code, String msg, String ext) {
        onAdError(config, code, msg, ext);
    }
}

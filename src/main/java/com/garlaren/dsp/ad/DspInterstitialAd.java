/*
 * Contract for an interstitial ad shown over an activity, with a volume switch and a listener for
 * show, click, close and errors.
 */
package com.garlaren.dsp.ad;

import android.app.Activity;

public interface DspInterstitialAd extends DspAd {

    void showInterstitialAd(Activity activity);

    void setVolumeOn(boolean isVolumeOn);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onInterstitialAdShow();

        void onInterstitialAdClick();

        void onInterstitialAdClose();

        void onInterstitialAdError(int code, String message);
    }
}

/*
 * Contract for a splash ad shown inside a host container, with a listener for show, click, skip,
 * dismiss and show errors.
 */
package com.garlaren.dsp.ad;

import android.content.Context;
import android.view.ViewGroup;

public interface DspSplashAd extends DspAd {

    void show(Context context, ViewGroup container);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onSplashAdShow();

        void onSplashAdClick();

        void onSplashAdSkip();

        void onSplashAdDismiss();

        void onSplashAdShowError(int code, String message);
    }
}

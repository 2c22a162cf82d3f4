/*
 * Contract for a loaded banner ad: the host gets its view for a context and registers a listener
 * for show, click, close and show errors.
 */
package com.garlaren.dsp.ad;

import android.content.Context;
import android.view.View;

public interface DspBannerAd extends DspAd {

    View getBannerView(Context context);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onBannerAdShow();

        void onBannerAdClick();

        void onBannerAdClose();

        void onBannerAdShowError(int code, String message);
    }
}

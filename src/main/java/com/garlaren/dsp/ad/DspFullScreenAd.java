/*
 * Contract for a full-screen ad shown from a context, with a volume switch and a listener for
 * show, completion, close, click and errors.
 */
package com.garlaren.dsp.ad;

import android.content.Context;

public interface DspFullScreenAd extends DspAd {

    void showFullScreenAd(Context context);

    void setVolumeOn(boolean isVolumeOn);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onFullScreenAdShow();

        void onFullScreenAdComplete();

        void onFullScreenAdClose();

        void onFullScreenAdClick();

        void onFullScreenAdError(int code, String message);
    }
}

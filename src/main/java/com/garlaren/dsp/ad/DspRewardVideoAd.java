/*
 * Contract for a reward video ad shown from a context; isValid lets the host check it first, and
 * the listener reports show, reward verification, completion, close, click and errors.
 */
package com.garlaren.dsp.ad;

import android.content.Context;

public interface DspRewardVideoAd extends DspAd {

    void showRewardVideo(Context context);

    boolean isValid();

    void setVolumeOn(boolean isVolumeOn);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onRewardVideoShow();

        void onRewardVideoVerify();

        void onRewardVideoComplete();

        void onRewardVideoClose();

        void onRewardVideoClick();

        void onRewardVideoError(int code, String message);
    }
}

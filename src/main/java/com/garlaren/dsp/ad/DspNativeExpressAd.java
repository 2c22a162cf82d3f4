/*
 * Contract for a native express ad whose view the SDK builds for a given context, with a volume
 * switch and a listener for show, click, close and render failures.
 */
package com.garlaren.dsp.ad;

import android.content.Context;
import android.view.View;

public interface DspNativeExpressAd extends DspAd {

    View getNativeExpressView(Context context);

    void setVolumeOn(boolean isVolumeOn);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onNativeExpressAdShow();

        void onNativeExpressAdClick();

        void onNativeExpressAdClose();

        void onNativeExpressAdRenderFail(int code, String message);
    }
}

/*
 * Contract for an express video ad that the host renders in an activity; its listener reports the
 * rendered view or a render failure, plus show, click and playback errors.
 */
package com.garlaren.dsp.ad;

import android.app.Activity;
import android.view.View;

public interface DspExpressVideoAd extends DspAd {

    void render(Activity activity);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onExpressVideoRenderSuccess(View view);

        void onExpressVideoRenderFail(int code, String message);

        void onExpressVideoAdShow();

        void onExpressVideoAdClick();

        void onExpressVideoPlayError(int code, String message);
    }
}

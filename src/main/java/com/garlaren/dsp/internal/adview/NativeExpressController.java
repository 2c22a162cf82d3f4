/*
 * Creates a NativeExpressView as rootView and installs an internal listener that turns the view's
 * events into tracking and host callbacks, then renders. Clicks go through handleClick before the
 * host is told. The show event is tracked once per installed listener. Close and render failure
 * are only forwarded to the host and are not tracked here.
 */
package com.garlaren.dsp.internal.adview;

import android.content.Context;

import com.garlaren.dsp.ad.DspNativeExpressAd;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.view.NativeExpressView;

/**
 * Native express ad; NativeExpressView reports click, show, close and render failure back here.
 */
public class NativeExpressController extends AdController {

    /**
     * Read when each event fires, so it can be set before or after createView.
     */
    private DspNativeExpressAd.InteractionListener listener;

    public NativeExpressController(AdData adData) {
        super(adData);
    }

    @Override
    public void createView(Context mContext) {

        // The listener is set before render so callbacks raised while rendering reach it.
        rootView = new NativeExpressView(mContext, adData);
        ((NativeExpressView) rootView).setInternalListener(new NativeExpressView.NativeExpressListener() {

            // The flag belongs to this listener instance, so each createView starts with a fresh
            // flag and tracks its own first show.
            boolean shown = false;

            @Override
            public void onClick() {
                handleClick();
                if (listener != null) {
                    listener.onNativeExpressAdClick();
                }
            }

            @Override
            public void onShow() {
                if (shown) return;//避免多次上报曝光
                shown = true;
                EventTracker.track(adData, "EVENT_SHOW");
                if (listener != null) {
                    listener.onNativeExpressAdShow();
                }
            }

            @Override
            public void onClose() {
                // Forwarded only. This controller neither tracks the close nor removes rootView.
                if (listener != null) {
                    listener.onNativeExpressAdClose();
                }
            }

            @Override
            public void onRenderFail(int code, String message) {
                // Passed straight to the host with no error event tracked.
                if (listener != null) {
                    listener.onNativeExpressAdRenderFail(code, message);
                }
            }
        });

        ((NativeExpressView) rootView).render();
    }

    /**
     * Replaces the previous listener. Passing null stops forwarding.
     */
    public void setListener(DspNativeExpressAd.InteractionListener listener) {
        this.listener = listener;
    }
}

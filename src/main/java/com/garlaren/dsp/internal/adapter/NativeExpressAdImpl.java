/*
 * Builds the view of one native express ad. getNativeExpressView finds a Context, falling back to
 * the tracked current activity's application context, creates a NativeExpressController on the
 * first successful call and returns its root view. When no Context is found, it tracks an error
 * event, reports a render failure to the listener if one is set, and returns null. The listener is
 * handed to the controller only when the controller is created.
 */
package com.garlaren.dsp.internal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.garlaren.dsp.ad.DspNativeExpressAd;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.adview.NativeExpressController;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.util.ActivityTracker;

public class NativeExpressAdImpl implements DspNativeExpressAd {

    public final AdData adData;
    public InteractionListener interactionListener;
    public NativeExpressController nativeExpressRenderer;

    public NativeExpressAdImpl(AdData adData) {
        this.adData = adData;
    }

    @Override
    public View getNativeExpressView(Context context) {
        try {
            if(context == null) {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null) {
                    context = activity.getApplicationContext();
                }
            }
        } catch (Throwable e) {
            //ignored
        }
        // Failure returns null, so callers must check the view before adding it.
        if (context == null) {
            EventTracker.track(adData, "EVENT_ERROR");
            AdError error = AdError.contextError();
            if (interactionListener != null) {
                interactionListener.onNativeExpressAdRenderFail(error.code, error.message);
            }
            return null;
        }

        // The controller is created once; later calls return the same root view even for a
        // different Context, and a listener set afterwards does not reach the controller.
        if (nativeExpressRenderer == null) {
            nativeExpressRenderer = new NativeExpressController(adData);
            nativeExpressRenderer.setListener(interactionListener);
            nativeExpressRenderer.createView(context);
        }

        return nativeExpressRenderer.getRootView();
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setVolumeOn(boolean isVolumeOn) {
    }

    @Override
    public int getEcpm() {
        if (adData != null) {
            return adData.ecpm;
        }
        return 0;
    }

    @Override
    public void biddingSuccess(int ecpms) {

    }

    @Override
    public void biddingFail(int ecpms, int winEcpms) {

    }
}

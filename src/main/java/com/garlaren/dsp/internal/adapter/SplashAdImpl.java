/*
 * Places one splash ad into a container supplied by the app. show needs a listener to have been
 * set; it then finds a Context and checks the container. It builds a SplashController once and
 * adds its root view to the container, first detaching it from any earlier parent. Errors go to
 * onSplashAdShowError.
 */
package com.garlaren.dsp.internal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.adview.SplashController;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.util.ActivityTracker;

public class SplashAdImpl implements DspSplashAd {

    public final AdData adData;
    public InteractionListener interactionListener;
    public SplashController splashRenderer;

    public SplashAdImpl(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void show(Context context, ViewGroup container) {
        // With no listener, show returns at once without tracking or showing anything, so
        // setInteractionListener must be called first.
        if (interactionListener == null) {
            return;
        }

        // The fallback uses the application context, not the activity itself.
        if (context == null) {
            try {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null) {
                    context = activity.getApplicationContext();
                }
            } catch (Throwable e) {
                //ignored
            }
        }

        // The Context is checked before the container: if both are missing, only the context error
        // is reported, and only that case tracks an error event.
        if (context == null) {
            EventTracker.track(adData, "EVENT_ERROR");
            AdError error = AdError.contextError();
            interactionListener.onSplashAdShowError(error.code, error.message);
            return;
        }

        if (container == null) {
            AdError error = AdError.viewError();
            interactionListener.onSplashAdShowError(error.code, error.message);
            return;
        }

        // The controller is created once. Later calls reuse it along with the listener it was
        // given first, and move its view out of the container it is still in.
        if (splashRenderer == null) {
            splashRenderer = new SplashController(adData);
            splashRenderer.setListener(interactionListener);
            splashRenderer.createView(context);
        }
        if (splashRenderer.getRootView().getParent() != null) {
            ((ViewGroup) splashRenderer.getRootView().getParent()).removeView(splashRenderer.getRootView());
        }
        // The view must have no parent here; the removal above ensures this when show is called
        // again with the same or another container.
        container.addView(splashRenderer.getRootView());
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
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

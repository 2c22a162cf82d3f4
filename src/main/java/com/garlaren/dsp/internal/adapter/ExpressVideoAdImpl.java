/*
 * Renders one express video ad for an Activity and reports the result through the listener rather
 * than as a return value. render falls back to the tracked current activity and rejects a missing
 * or finishing one with a context error. It then creates an ExpressVideoController once and passes
 * its root view to onExpressVideoRenderSuccess, or reports a render error. Unlike the
 * Context-based adapters, it keeps the Activity itself instead of its application context.
 */
package com.garlaren.dsp.internal.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.dsp.ad.DspExpressVideoAd;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.adview.AdController;
import com.garlaren.dsp.internal.adview.ExpressVideoController;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.util.ActivityTracker;
import com.garlaren.dsp.internal.util.ErrorLogger;

public class ExpressVideoAdImpl implements DspExpressVideoAd {

    public final AdData adData;
    public InteractionListener interactionListener;
    public ExpressVideoController expressVideoRenderer;

    public ExpressVideoAdImpl(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void render(Activity activity) {
        try {
            if(activity == null) {
                Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                if (currentActivity != null) {
                    activity = currentActivity;
                }
            }
        } catch (Throwable e) {
            //ignored
        }
        // A finishing activity is treated like a missing one: an error event is tracked, and the
        // context error goes to the listener if one is set.
        if (activity == null || activity.isFinishing()) {
            EventTracker.track(adData, "EVENT_ERROR");
            AdError error = AdError.contextError();
            if (interactionListener != null) {
                interactionListener.onExpressVideoRenderFail(error.code, error.message);
            }
            return;
        }

        if (expressVideoRenderer == null) {
            // A failure here is only logged. If the constructor throws, the field stays null and
            // the next render tries again; if setListener or createView throws, the half-built
            // controller is kept and reused.
            try {
                expressVideoRenderer = new ExpressVideoController(adData);
                expressVideoRenderer.setListener(interactionListener);
                expressVideoRenderer.createView(activity);
            } catch (Throwable throwable) {
                ErrorLogger.log(throwable);
            }
        }

        // Without a listener the outcome is not reported at all, whether or not a view was built.
        if (interactionListener != null) {
            AdController renderer = expressVideoRenderer;
            if (renderer != null) {
                View rootView = renderer.getRootView();
                if (rootView != null) {
                    // The view is taken out of any parent it still has, such as one from an
                    // earlier render, so the receiver can add it to its own container.
                    if (rootView.getParent() != null) {
                        try {
                            ((ViewGroup) rootView.getParent()).removeView(rootView);
                        } catch (Throwable throwable) {
                            ErrorLogger.log(throwable);
                        }
                    }
                    interactionListener.onExpressVideoRenderSuccess(rootView);
                    return;
                }
            }
            AdError error = AdError.renderError();
            interactionListener.onExpressVideoRenderFail(error.code, error.message);
        }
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

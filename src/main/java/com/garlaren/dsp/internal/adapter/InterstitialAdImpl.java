/*
 * Wraps ad data as an interstitial that the host shows on an activity. showInterstitialAd resolves
 * the activity, falling back to the tracker's current one. It then builds an
 * InterstitialController with the listener held at that moment and has it create its view on that
 * activity. getEcpm returns the ad data's price. Both bidding callbacks do nothing.
 */
package com.garlaren.dsp.internal.adapter;

import android.app.Activity;

import com.garlaren.dsp.ad.DspInterstitialAd;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.adview.InterstitialController;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.util.ActivityTracker;

public class InterstitialAdImpl implements DspInterstitialAd {

    public final AdData adData;
    public InterstitialController interstitialRenderer;
    public InteractionListener interactionListener;

    public InterstitialAdImpl(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // A failed lookup is swallowed and leaves activity null, so the check below still reports
        // the error.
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
        // A finishing activity is refused like a missing one. The error event is tracked even when
        // no listener is set.
        if (activity == null || activity.isFinishing()) {
            EventTracker.track(adData, "EVENT_ERROR");
            AdError error = AdError.contextError();
            if (interactionListener != null) {
                interactionListener.onInterstitialAdError(error.code, error.message);
            }
            return;
        }

        // Created once per instance. Repeat calls do nothing and report nothing, and the
        // controller keeps the listener set at the first call.
        if (interstitialRenderer == null) {
            interstitialRenderer = new InterstitialController(adData);
            interstitialRenderer.setListener(interactionListener);
            interstitialRenderer.createView(activity);
        }
    }

    /**
     * Volume is not applied to interstitials.
     */
    @Override
    public void setVolumeOn(boolean isVolumeOn) {

    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public int getEcpm() {
        // The constructor accepts null adData, so a missing ad gives an ecpm of 0.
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

/*
 * Shows one reward video through a RewardVideoController, which receives this ad's listener
 * directly. showRewardVideo finds a Context, falling back to the tracked current activity's
 * application context. On the first call it builds the controller with the current volume setting;
 * later calls report alreadyShown. isValid reports whether that first show is still available.
 */
package com.garlaren.dsp.internal.adapter;

import android.app.Activity;
import android.content.Context;

import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.adview.RewardVideoController;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.util.ActivityTracker;

public class RewardVideoAdImpl implements DspRewardVideoAd {

    public final AdData adData;
    public InteractionListener interactionListener;
    public RewardVideoController rewardRenderer;
    public boolean volumeOn = true;
    /**
     * Cleared when the controller is built and never reset; isValid returns it, so the ad stays
     * valid until its one show starts.
     */
    public boolean canShow = true;

    public RewardVideoAdImpl(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void showRewardVideo(Context context) {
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
        // A missing Context does not use up the show: canShow stays true, and a later call may
        // succeed.
        if (context == null) {
            EventTracker.track(adData, "EVENT_ERROR");
            AdError error = AdError.contextError();
            if (interactionListener != null) {
                interactionListener.onRewardVideoError(error.code, error.message);
            }
            return;
        }

        if (rewardRenderer == null && canShow) {
            rewardRenderer = new RewardVideoController(adData);
            // The volume and listener are bound here, so a listener or volume set after showing
            // does not reach the controller.
            rewardRenderer.setVolumeOn(volumeOn);
            rewardRenderer.setListener(interactionListener);
            rewardRenderer.createView(context);
            canShow = false;
        } else {
            if (interactionListener != null) {
                AdError error = AdError.alreadyShown();
                interactionListener.onRewardVideoError(error.code, error.message);
            }
        }
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public boolean isValid() {
        return canShow;
    }

    @Override
    public void setVolumeOn(boolean isVolumeOn) {
        volumeOn = isVolumeOn;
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

/*
 * Shows one full-screen ad by driving a RewardVideoController and translating its reward-video
 * callbacks into full-screen ones. showFullScreenAd finds a Context and, on the first call, builds
 * the controller with the current volume setting and the translating listener, then creates its
 * view. Any later call gets an alreadyShown error. setVolumeOn only has an effect before that
 * first show. The listener field is read each time a callback fires, so it can be replaced after
 * showing.
 */
package com.garlaren.dsp.internal.adapter;

import android.app.Activity;
import android.content.Context;

import com.garlaren.dsp.ad.DspFullScreenAd;
import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.adview.RewardVideoController;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.util.ActivityTracker;

public class FullScreenAdImpl implements DspFullScreenAd {

    public final AdData adData;
    public InteractionListener interactionListener;
    public RewardVideoController fullScreenRenderer;
    public boolean volumeOn = true;
    /**
     * One-shot flag: it is cleared once the controller is built and never set back, so each
     * instance can show the ad at most once.
     */
    public boolean canShow = true;

    public FullScreenAdImpl(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void showFullScreenAd(Context context) {
        try {
            // A null Context falls back to the application context of the tracked current
            // activity; if that lookup fails, the failure is ignored.
            if (context == null) {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null) {
                    context = activity.getApplicationContext();
                }
            }
        } catch (Throwable e) {
            //ignored
        }
        // This failure neither builds the controller nor clears canShow, so a later call with a
        // valid Context can still show the ad.
        if (context == null) {
            EventTracker.track(adData, "EVENT_ERROR");
            AdError error = AdError.contextError();
            if (interactionListener != null) {
                interactionListener.onFullScreenAdError(error.code, error.message);
            }
            return;
        }

        if (fullScreenRenderer == null && canShow) {
            fullScreenRenderer = new RewardVideoController(adData);
            fullScreenRenderer.setVolumeOn(volumeOn);
            // Each callback reads interactionListener at the moment it fires rather than capturing
            // it here.
            fullScreenRenderer.setListener(new DspRewardVideoAd.InteractionListener() {
                @Override
                public void onRewardVideoShow() {
                    if (interactionListener != null) {
                        interactionListener.onFullScreenAdShow();
                    }
                }

                @Override
                public void onRewardVideoVerify() {

                }

                @Override
                public void onRewardVideoComplete() {
                    if (interactionListener != null) {
                        interactionListener.onFullScreenAdComplete();
                    }
                }

                @Override
                public void onRewardVideoClose() {
                    if (interactionListener != null) {
                        interactionListener.onFullScreenAdClose();
                    }
                }

                @Override
                public void onRewardVideoClick() {
                    if (interactionListener != null) {
                        interactionListener.onFullScreenAdClick();
                    }
                }

                @Override
                public void onRewardVideoError(int code, String message) {
                    if (interactionListener != null) {
                        interactionListener.onFullScreenAdError(code, message);
                    }
                }
            });
            fullScreenRenderer.createView(context);
            canShow = false;
        } else {
            // Reached on every call after the first successful one; the error goes only to a
            // listener that is set.
            if (interactionListener != null) {
                AdError error = AdError.alreadyShown();
                interactionListener.onFullScreenAdError(error.code, error.message);
            }
        }
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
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

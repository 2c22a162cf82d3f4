/*
 * Drives a reward video that plays in a separate activity and reports each lifecycle step to
 * tracking and to an optional app listener. Building a controller makes it the static current
 * instance. createView then starts RewardActivity, passing the handler's button text and the
 * volume flag as extras. onError and onRewardClose clear the static only while it still points to
 * this controller, so a newer controller stays in place. Status text from the action handler is
 * passed on to stateListener.
 */
package com.garlaren.dsp.internal.adview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.internal.action.AdAction;
import com.garlaren.dsp.internal.util.ErrorLogger;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.open.RewardActivity;

/**
 * Reward video ad shown in RewardActivity. The newest controller is kept in a static field;
 * its own onError and onRewardClose clear it.
 */
public class RewardVideoController extends AdController {
    /**
     * Each constructor sets this, so a controller built later replaces an earlier one even before
     * the earlier one is shown.
     */
    private static RewardVideoController instance;
    private DspRewardVideoAd.InteractionListener listener;
    private boolean volumeOn = true;
    // Blocks repeated clicks for 500 ms after each click
    private volatile boolean clickable = true;
    /**
     * Makes onRewardShow track and report the show at most once per controller.
     */
    private boolean shown;
    /**
     * Public and possibly null; receives the action handler's status text through the listener
     * installed in the constructor.
     */
    public StateListener stateListener;

    public RewardVideoController(AdData adData) {
        super(adData);
        instance = this;
        this.setActionStateListener(new AdAction.StatusListener() {
            @Override
            public void onStatusChanged(String text) {
                // The field is copied to a local so a change to stateListener between the null
                // check and the call cannot cause a null call. Failures in the listener are logged
                // and do not reach the action handler.
                StateListener current = stateListener;
                if (current != null) {
                    try {
                        current.onStateChanged(text);
                    } catch (Throwable t) {
                        ErrorLogger.log(t);
                    }
                }
            }
        });
    }

    public static RewardVideoController getInstance() {
        return instance;
    }

    public void onError(int code, String msg) {
        EventTracker.track(adData, "EVENT_ERROR");
        if (listener != null) {
            listener.onRewardVideoError(code, msg);
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void createView(Context context) {
        // Nothing is launched once an error or close has cleared the static.
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity.
        if (instance != null) {
            Intent intent = new Intent(context, RewardActivity.class);
            if (this.actionHandler != null) {
                intent.putExtra("state", actionHandler.getButtonText());
            }
            intent.putExtra("volume", volumeOn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void setListener(DspRewardVideoAd.InteractionListener listener) {
        this.listener = listener;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void onRewardClick() {
        if (clickable) {
            this.clickable = false;
            handleClick();
            if (listener != null) {
                listener.onRewardVideoClick();
            }
            // The flag is reset on the main looper, whichever thread made the click.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickable = true;
                }
            }, 500L);
        }
    }

    public void onRewardClose() {
        EventTracker.track(adData, "EVENT_CLOSE");
        if (listener != null) {
            listener.onRewardVideoClose();
        }
        if (instance == this) {
            instance = null;
        }
    }

    public void onRewardComplete() {
        // Completion and the reward itself are separate events: completion is tracked as completed
        // here, and the reward is tracked as finish in onRewardVerify.
        EventTracker.track(adData, "EVENT_COMPLETED", "onRewardVideoAdVideoComplete");
        if (listener != null) {
            listener.onRewardVideoComplete();
        }
    }

    public void onRewardVerify() {
        EventTracker.track(adData, "EVENT_FINISH", "onRewardVideoAdReward");
        if (listener != null) {
            listener.onRewardVideoVerify();
        }
    }

    public void onRewardShow() {
        if (shown) return;
        shown = true;
        EventTracker.track(adData, "EVENT_SHOW", "onRewardVideoAdShow");
        if (listener != null) {
            listener.onRewardVideoShow();
        }
    }

    public interface StateListener {
        void onStateChanged(String text);
    }
}

/*
 * Builds a full-size video ad view and links its playback events to tracking and to an optional
 * app listener. createView makes the view and sends the action handler's status text into it. It
 * then installs the video event handler and only after that renders, so any event raised during
 * render already has a handler. Show, error and click events reach both tracking and the app
 * listener; start, pause, progress and complete do nothing.
 */
package com.garlaren.dsp.internal.adview;

import android.content.Context;
import android.view.ViewGroup;

import com.garlaren.dsp.ad.DspExpressVideoAd;
import com.garlaren.dsp.internal.action.AdAction;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.widget.ExpressVideoView;

public class ExpressVideoController extends AdController {

    private DspExpressVideoAd.InteractionListener listener;

    public ExpressVideoController(AdData adData) {
        super(adData);
    }

    @Override
    public void createView(Context mContext) {

        rootView = new ExpressVideoView(mContext, true, adData, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setActionStateListener(new AdAction.StatusListener() {
            @Override
            public void onStatusChanged(String text) {
                ((ExpressVideoView) rootView).setState(text);
            }
        });

        ((ExpressVideoView) rootView).setInternalListener(new ExpressVideoView.VideoEventListener() {
            // This flag lives in each handler, so only the first show of each created view is
            // tracked and reported.
            boolean shown = false;

            @Override
            public void onVideoShow() {
                if (shown) {
                    return;
                }
                shown = true;
                EventTracker.track(adData, "EVENT_SHOW");
                if (listener != null) {
                    listener.onExpressVideoAdShow();
                }
            }

            @Override
            public void onVideoError(int code, String message) {
                // Unlike show, every error is tracked and passed on.
                EventTracker.track(adData, "EVENT_ERROR", "render error [" + code + "-" + message + "]");
                if (listener != null) {
                    listener.onExpressVideoPlayError(code, message);
                }
            }

            @Override
            public void onVideoStart(int position) {

            }

            @Override
            public void onVideoClick() {
                // handleClick tracks the click and opens the action before the app listener hears
                // of it.
                handleClick();
                if (listener != null) {
                    listener.onExpressVideoAdClick();
                }
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoProgress(int currentPosition) {

            }

            @Override
            public void onVideoComplete() {

            }
        });

        ((ExpressVideoView) rootView).render(mContext);
    }

    /**
     * Can be set before or after createView, because the callbacks read this field when they fire.
     */
    public void setListener(DspExpressVideoAd.InteractionListener listener) {
        this.listener = listener;
    }
}

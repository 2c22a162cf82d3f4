/*
 * Exposes one native ad's text and image fields to the app and turns the app's own views into the
 * ad. bindAdView makes the given views clickable and reports an impression once the container's
 * laid-out height exceeds 50 pixels. A click runs the click action built from AdData in the
 * constructor, tracking a click event before notifying the listener. The getters read AdData
 * directly, so AdData must not be null for them, although getEcpm tolerates null.
 */
package com.garlaren.dsp.internal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.garlaren.dsp.ad.DspNativeAd;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.action.AdAction;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.event.EventTracker;

import java.util.List;

public class NativeAdImpl implements DspNativeAd, View.OnClickListener {
    public final AdData adData;
    /**
     * handleClick treats a null value as an error and tracks it instead of opening anything.
     */
    public final AdAction clickHandler;
    public InteractionListener interactionListener;

    public NativeAdImpl(AdData adData) {
        this.adData = adData;
        this.clickHandler = AdAction.create(adData);
    }

    @Override
    public String getDesc() {
        return adData.desc;
    }

    @Override
    public String getTitle() {
        return adData.title;
    }

    @Override
    public String getImage() {
        return adData.image;
    }

    @Override
    public String getLogo() {
        return adData.logo;
    }

    @Override
    public boolean isAppAd() {
        // Only a material type exactly equal to "App", with case significant, counts as an app ad.
        return "App".equals(adData.material.type);
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void bindAdView(final ViewGroup group, List<View> clickableViews) {

        //注册点击事件
        if (clickableViews != null) {
            // Every view gets this object as its click listener, replacing any listener it had
            // before.
            for (View view : clickableViews) {
                view.setOnClickListener(this);
            }
        }

        //注册曝光事件
        if (group != null) {
            group.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // getHeight is in pixels. A height of 40 keeps waiting for the next layout
                    // pass, while 120 tracks the show event, notifies the listener and removes
                    // this layout listener so the impression is counted once.
                    if (group.getHeight() > 50) {
                        EventTracker.track(adData, "EVENT_SHOW");
                        if (interactionListener != null) {
                            interactionListener.onNativeAdShow();
                        }
                        try {
                            group.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            });
        } else {
            // The click listeners are already set above even when the container is missing; only
            // the impression part is reported as a view error.
            if (interactionListener != null) {
                AdError error = AdError.viewError();
                interactionListener.onNativeAdError(error.code, error.message);
            }
        }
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

    @Override
    public void onClick(View view) {
        handleClick();
        if (interactionListener != null) {
            interactionListener.onNativeAdClick();
        }
    }

    public final void handleClick() {
        EventTracker.track(adData, "EVENT_CLICK");
        if (clickHandler != null) {
            clickHandler.open();
        } else {
            EventTracker.track(adData, "EVENT_ERROR", "clickHandler == null");
        }
    }
}

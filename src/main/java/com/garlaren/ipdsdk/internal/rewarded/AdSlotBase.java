/*
 * Joins the loader base with the app-facing reward video: subclasses load their channel's ad and
 * show it. The listener the app sets is stored in the callback holder passed in at construction.
 */
package com.garlaren.ipdsdk.internal.rewarded;

import android.app.Activity;

import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.internal.callback.AdCallback;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;
import com.garlaren.ipdsdk.internal.loader.AdLoader;
import com.garlaren.ipdsdk.internal.request.AdRequestConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * A reward video slot: the loader of one channel entry and the ad the app shows. params is the
 * reward payload given to onRewardVerify.
 */
public abstract class AdSlotBase extends AdLoader implements IPDRewardVideo {
    public final AdCallback<IPDRewardVideo.InteractionListener> callback;
    /**
     * Final but mutable; starts empty.
     */
    public final Map<String, Object> params = new HashMap<>();
    public final AdRequestConfig options;

    public AdSlotBase(AdEventDispatcher eventDispatcher, AdCallback<IPDRewardVideo.InteractionListener> callback, String posId, AdConfig config, AdRequestConfig options) {
        super(eventDispatcher, posId, config);
        this.callback = callback;
        this.options = options;
    }

    @Override
    public abstract void loadAd();

    @Override
    public abstract void showRewardVideo(Activity activity);

    @Override
    public void setInteractionListener(IPDRewardVideo.InteractionListener listener) {
        // The listener is not kept here; it is stored in the callback given to the constructor.
        callback.setInteractionListener(listener);
    }
}

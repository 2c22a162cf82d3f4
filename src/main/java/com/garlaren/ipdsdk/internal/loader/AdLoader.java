package com.garlaren.ipdsdk.internal.loader;

import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;

/**
 * Base of the channel loaders: loads one channel entry and reports to its dispatcher. Subclasses
 * override load() or loadAd().
 */
public abstract class AdLoader implements AdLoadable {
    public final AdEventDispatcher eventDispatcher, dispatcher;
    public final AdConfig adConfig, config;
    public String posId;

    public AdLoader(AdEventDispatcher eventDispatcher, String posId, AdConfig config) {
        this.eventDispatcher = dispatcher = eventDispatcher;
        this.adConfig = this.config = config;
        this.posId = posId;
    }

    @Override
    public void load() {
        loadAd();
    }

    public void loadAd() {
    }
}

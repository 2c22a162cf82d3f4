/*
 * Single shared ISdk instance: init stores the application context, starts Dsp with the config's
 * debug flag, loads the slot settings into the shared load manager and then reports success;
 * getAdManager always returns that one manager.
 */
package com.garlaren.ipdsdk.internal.sdk;

import android.content.Context;

import com.garlaren.dsp.Dsp;
import com.garlaren.ipdsdk.IPDConfig;
import com.garlaren.ipdsdk.api.IPDAdLoadManager;
import com.garlaren.ipdsdk.api.ISdk;
import com.garlaren.ipdsdk.internal.config.AdConfig;

/**
 * The SDK behind IPD: keeps the context, sets up the DSP network, reads the slot settings at init
 * and gives the load manager. a() and getInstance() return the one instance.
 */
public class IPDImpl implements ISdk {
    public static final IPDImpl INSTANCE = new IPDImpl();

    /**
     * Created with the singleton, so the manager exists before init runs, but its slots stay unset
     * until init reads them.
     */
    public final IPDAdLoadManagerImpl adManager = new IPDAdLoadManagerImpl();
    public Context context;
    public boolean personalRecommend = true;
    public boolean programmaticRecommend = true;

    public static IPDImpl a() {
        return INSTANCE;
    }

    public static IPDImpl getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void init(Context context, IPDConfig config) {
        // The field holds the application context rather than the caller's, so the static instance
        // does not keep a passed Activity.
        this.context = context.getApplicationContext();
        Dsp.init(context, null, config.isDebug);
        try {
            // A read failure aborts init with an IllegalStateException, so initCallback is not
            // called in that case.
            adManager.slots = AdConfig.read(context);
        } catch (Exception e) {
            throw new IllegalStateException("slot settings error", e);
        }
        if (config.initCallback != null) {
            config.initCallback.onSuccess();
        }
    }

    @Override
    public IPDAdLoadManager getAdManager() {
        return adManager;
    }

    @Override
    public void setPersonalRecommend(boolean isPersonalized) {
        personalRecommend = isPersonalized;
    }

    @Override
    public void setProgrammaticRecommend(boolean isProgrammatic) {
        programmaticRecommend = isProgrammatic;
    }
}

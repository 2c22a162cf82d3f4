package com.garlaren.dsp;

import android.content.Context;

import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.config.ConfigManager;
import com.garlaren.dsp.internal.loader.DspLoadManagerImpl;
import com.garlaren.dsp.internal.util.ActivityTracker;

/**
 * Entry point of the DSP ad network. Until init has run, getLoadManager returns null.
 */
public class Dsp {

    private static Context context;
    private static boolean debugLogEnable;
    private static DspLoadManager loadManager;

    /**
     * Keeps the application context, tracks the foreground activity, fills the settings and
     * creates the load manager. The ad server's address is the system property "dsp.server".
     */
    public static void init(Context context, String wxOpenId, boolean debugLogEnable) {
        Dsp.context = context.getApplicationContext();
        Dsp.debugLogEnable = debugLogEnable;
        ActivityTracker.getInstance().start(Dsp.context);
        ConfigManager.getInstance().fill(wxOpenId);
        if (loadManager == null) {
            loadManager = new DspLoadManagerImpl();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebugLogEnable() {
        return debugLogEnable;
    }

    public static DspLoadManager getLoadManager() {
        return loadManager;
    }
}

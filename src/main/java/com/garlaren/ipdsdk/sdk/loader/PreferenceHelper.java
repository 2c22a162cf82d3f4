package com.garlaren.ipdsdk.sdk.loader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The loader's saved plugin state ("pv" version, "ps" checksum). The first getPreferences call
 * needs a Context; later calls may pass null and get the same instance.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("ipd_plugin", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getPreferences(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

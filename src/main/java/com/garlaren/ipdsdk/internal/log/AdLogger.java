/*
 * Writes errors and warnings to the platform log under the tag IPD, prefixing each message with a
 * code and a space.
 */
package com.garlaren.ipdsdk.internal.log;

import android.util.Log;

/**
 * The SDK's one logger; log.Logger and util.AdLogger are its other names.
 */
public class AdLogger {
    public static final String TAG = "IPD";

    public static void error(String code, String msg, Throwable t) {
        Log.e(TAG, code + " " + msg, t);
    }

    public static void logError(String code, String msg, Throwable t) {
        error(code, msg, t);
    }

    public static void warn(String code, String msg, Throwable t) {
        Log.w(TAG, code + " " + msg, t);
    }

    /**
     * Logs only the throwable, with no code or message.
     */
    public static void warn(Throwable t) {
        Log.w(TAG, t);
    }
}

/*
 * Logs throwables as warnings under the IPDDsp tag and formats them as "SimpleName: message" for
 * the error strings sent to listeners.
 */
package com.garlaren.dsp.internal.util;

import android.util.Log;

public class ErrorLogger {

    public static void log(Throwable e) {
        Log.w("IPDDsp", "error", e);
    }

    public static String getErrorMessage(Throwable e) {
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}

package com.garlaren.ipdsdk.internal.report;

import android.util.Log;

import com.garlaren.ipdsdk.internal.config.AdConfig;

/**
 * Reports an ad event of a channel entry: type 1 show, 2 click, 3 reward, 4 error.
 */
public class AdErrorReporter {

    public static void report(AdConfig config, int type, int code, String msg) {
        Log.i("IPDReport", "type=" + type + " channel=" + config.channel + " id=" + config.slotId + " code=" + code + " msg=" + msg);
    }
}

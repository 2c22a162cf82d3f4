/*
 * Defines the two results a loader reports: success, passing the loader itself, or failure with a
 * code and message. The four default methods are other names that forward to these two, so
 * implementers write only onLoadSuccess and onLoadFailed.
 */
package com.garlaren.ipdsdk.internal.event;

import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.loader.AdLoader;

/**
 * Receives a loader's result for one channel entry.
 */
public interface AdEventDispatcher {

    void onLoadSuccess(AdConfig config, AdLoader loader);

    void onLoadFailed(AdConfig config, int code, String msg);

    default void onAdLoaded(AdConfig config, AdLoader loader) {
        onLoadSuccess(config, loader);
    }

    default void dispatchSuccess(AdConfig config, AdLoader loader) {
        onLoadSuccess(config, loader);
    }

    default void onAdError(AdConfig config, int code, String msg) {
        onLoadFailed(config, code, msg);
    }

    default void dispatchError(AdConfig config, int code, String msg) {
        onLoadFailed(config, code, msg);
    }
}

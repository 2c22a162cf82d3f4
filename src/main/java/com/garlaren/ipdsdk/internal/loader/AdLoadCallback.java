package com.garlaren.ipdsdk.internal.loader;

import com.garlaren.ipdsdk.internal.config.AdConfig;

/**
 * Receives the result of a content or news load; retry tells whether the failure may pass.
 */
public interface AdLoadCallback<T> {

    void onSuccess(AdConfig config, T provider);

    void onError(AdConfig config, int code, String msg, boolean retry);

    default void onLoadSuccess(AdConfig config, T provider) {
        onSuccess(config, provider);
    }

    default void onLoadFail(AdConfig config, int code, String msg, boolean retry) {
        onError(config, code, msg, retry);
    }
}

package com.garlaren.ipdsdk.internal.loader;

/**
 * Holds a loader's result; each loader overrides the spelling it offers.
 */
public interface AdCallback<T> {

    default T getAd() {
        return null;
    }

    default T getAds() {
        return null;
    }

    default T getNewsAd() {
        return null;
    }
}

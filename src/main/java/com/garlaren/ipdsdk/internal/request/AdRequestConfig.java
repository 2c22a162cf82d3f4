package com.garlaren.ipdsdk.internal.request;

/**
 * Options of one load taken from the app's request.
 */
public class AdRequestConfig {
    public final int adCount;
    public final String userId;
    public final String customData;

    public AdRequestConfig(int adCount, String userId, String customData) {
        this.adCount = adCount;
        this.userId = userId;
        this.customData = customData;
    }
}

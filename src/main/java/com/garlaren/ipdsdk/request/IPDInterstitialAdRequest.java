/*
 * Interstitial request builder: appId is fixed when the Builder is created and cannot change,
 * userId may be set any number of times with the last value kept, and build copies both.
 */
package com.garlaren.ipdsdk.request;

public class IPDInterstitialAdRequest extends IPDBaseAdRequest {

    public IPDInterstitialAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDInterstitialAdRequest build() {
            return new IPDInterstitialAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

/*
 * News request builder: build may be called repeatedly, each call making a new request from the
 * Builder's current appId and userId, with userId null when never set.
 */
package com.garlaren.ipdsdk.request;

public class IPDNewsAdRequest extends IPDBaseAdRequest {

    public IPDNewsAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDNewsAdRequest build() {
            return new IPDNewsAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

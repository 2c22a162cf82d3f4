/*
 * Native express request: unlike the native request it carries no ad count; the Builder holds a
 * fixed appId and an optional userId, and build copies both into the new request.
 */
package com.garlaren.ipdsdk.request;

public class IPDNativeExpressAdRequest extends IPDBaseAdRequest {

    public IPDNativeExpressAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDNativeExpressAdRequest build() {
            return new IPDNativeExpressAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

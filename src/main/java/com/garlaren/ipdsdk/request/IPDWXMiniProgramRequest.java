/*
 * Holds only an app id and an optional user id for a mini-program request; the Builder's setter
 * returns the Builder for chaining, and build() copies both values into a new request.
 */
package com.garlaren.ipdsdk.request;

public class IPDWXMiniProgramRequest extends IPDBaseAdRequest {

    public IPDWXMiniProgramRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDWXMiniProgramRequest build() {
            return new IPDWXMiniProgramRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

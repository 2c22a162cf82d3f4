/*
 * Full-screen request built in steps: new Builder(appId), an optional userId(...), then build,
 * which copies the values; building again from the same Builder yields a separate request.
 */
package com.garlaren.ipdsdk.request;

public class IPDFullScreenAdRequest extends IPDBaseAdRequest {

    public IPDFullScreenAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDFullScreenAdRequest build() {
            return new IPDFullScreenAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

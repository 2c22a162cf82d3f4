/*
 * Draw request builder: the request's posId is the appId given to the Builder, and userId is null
 * unless userId(...) is called before build.
 */
package com.garlaren.ipdsdk.request;

public class IPDDrawAdRequest extends IPDBaseAdRequest {

    public IPDDrawAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDDrawAdRequest build() {
            return new IPDDrawAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

/*
 * Banner request builder: the Builder constructor fixes appId, userId is optional and stays null
 * if never set, and build copies both into a new request whose extraInfo stays null.
 */
package com.garlaren.ipdsdk.request;

public class IPDBannerAdRequest extends IPDBaseAdRequest {

    public IPDBannerAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDBannerAdRequest build() {
            return new IPDBannerAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

/*
 * H5 page request: the appId from the Builder constructor doubles as its posId, userId is
 * optional, and this builder never sets extraInfo, so it stays null.
 */
package com.garlaren.ipdsdk.request;

public class IPDH5PageRequest extends IPDBaseAdRequest {

    public IPDH5PageRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDH5PageRequest build() {
            return new IPDH5PageRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

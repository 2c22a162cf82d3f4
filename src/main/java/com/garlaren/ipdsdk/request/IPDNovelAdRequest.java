/*
 * Holds an app id and an optional user id for a novel ad request. The Builder copies these into a
 * new request on each build() call, so later changes to the Builder don't reach a request already
 * built.
 */
package com.garlaren.ipdsdk.request;

public class IPDNovelAdRequest extends IPDBaseAdRequest {

    public IPDNovelAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDNovelAdRequest build() {
            return new IPDNovelAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

/*
 * Builds a content request: appId is required up front, userId(...) chains and may be skipped, and
 * build copies both fields into a fresh request, so later Builder changes do not reach it.
 */
package com.garlaren.ipdsdk.request;

public class IPDContentAdRequest extends IPDBaseAdRequest {

    public IPDContentAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
    }

    public static class Builder {
        public final String appId;
        public String userId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDContentAdRequest build() {
            return new IPDContentAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

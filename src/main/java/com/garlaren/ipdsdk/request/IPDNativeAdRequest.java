package com.garlaren.ipdsdk.request;

/**
 * Native ad request. adCount is how many ads a list load asks for; a single load takes one.
 */
public class IPDNativeAdRequest extends IPDBaseAdRequest {

    public final int adCount;

    public IPDNativeAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.adCount = builder.adCount;
    }

    public static class Builder {
        public final String appId;
        public String userId;
        public int adCount = 1;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDNativeAdRequest build() {
            return new IPDNativeAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }
    }
}

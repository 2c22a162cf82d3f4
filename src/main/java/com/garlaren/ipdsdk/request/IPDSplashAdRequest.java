/*
 * Describes a splash ad request with an app id, an optional user id and a size in dp, copied out
 * of a Builder when build() is called.
 */
package com.garlaren.ipdsdk.request;

public class IPDSplashAdRequest extends IPDBaseAdRequest {

    public final int widthDp;
    public final int heightDp;

    /**
     * Copies the values, so later Builder calls don't change a request already built.
     */
    public IPDSplashAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.widthDp = builder.widthDp;
        this.heightDp = builder.heightDp;
    }

    public static class Builder {
        public final String appId;
        public String userId;
        public int widthDp;
        public int heightDp;

        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDSplashAdRequest build() {
            return new IPDSplashAdRequest(this);
        }

        /**
         * Sets both dimensions together; without this call the built request reports a width and
         * height of 0.
         */
        public Builder sizeDp(int widthDp, int heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }

    public int getHeightDp() {
        return heightDp;
    }

    public int getWidthDp() {
        return widthDp;
    }
}

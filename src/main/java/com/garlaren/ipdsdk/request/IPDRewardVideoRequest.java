/*
 * Carries the settings for a reward video ad, filled from a Builder whose chained setters each
 * return that same Builder; build() copies the current values into a new request whose fields are
 * final.
 */
package com.garlaren.ipdsdk.request;

public class IPDRewardVideoRequest extends IPDBaseAdRequest {
    
    public final int rewardAmount;
    public final String rewardName;
    public final String extra;
    public final boolean videoSoundEnable;

    /**
     * Reads every field from the builder once, so changing the Builder after build() leaves this
     * request as it was, and one Builder can build several requests.
     */
    public IPDRewardVideoRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.videoSoundEnable = builder.videoSoundEnable;
        this.rewardAmount = builder.rewardAmount;
        this.rewardName = builder.rewardName;
        this.extra = builder.extra;
    }

    public static class Builder {
        public final String appId;
        public String userId;
        /**
         * Sound stays on unless videoSoundEnable(false) is called; rewardAmount stays 0 and the
         * strings stay null when their setters are skipped.
         */
        public boolean videoSoundEnable = true;
        public int rewardAmount;
        public String rewardName;
        public String extra;

        /**
         * The app id is fixed here, since the field is final and has no setter.
         */
        public Builder(String appId) {
            this.appId = appId;
        }

        public IPDRewardVideoRequest build() {
            return new IPDRewardVideoRequest(this);
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder rewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder rewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder videoSoundEnable(boolean videoSoundEnable) {
            this.videoSoundEnable = videoSoundEnable;
            return this;
        }
    }

    public String getExtra() {
        return extra;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }

}

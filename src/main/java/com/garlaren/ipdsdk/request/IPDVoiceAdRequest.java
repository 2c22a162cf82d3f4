/*
 * Holds a voice ad request: the app id is fixed in the Builder constructor, while the user id and
 * user name are optional and stay null when their setters aren't called; build() copies all three
 * into the request.
 */
package com.garlaren.ipdsdk.request;

public class IPDVoiceAdRequest extends IPDBaseAdRequest {

    public final String userName;

    public IPDVoiceAdRequest(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.userName = builder.userName;
    }

    public String getUserName() {
        return userName;
    }

    public static class Builder {
        public final String appId;
        public String userId;
        public String userName;

        public Builder(String appId) {
            this.appId = appId;
        }


        /**
         * Each call creates a new request from the Builder's current values.
         */
        public IPDVoiceAdRequest build() {
            return new IPDVoiceAdRequest(this);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }
    }
}

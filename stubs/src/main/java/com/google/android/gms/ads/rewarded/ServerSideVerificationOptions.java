// Stand-in for the outside ad SDK com.google.android.gms.ads: user id and custom data of a rewarded ad.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    final String customData;
    final String userId;

    ServerSideVerificationOptions(Builder builder) {
        customData = builder.customData;
        userId = builder.userId;
    }

    public static class Builder {
        String customData;
        String userId;

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}

// Stand-in for the outside ad SDK com.iBookStar: what to load (placement id and number of ads).
package com.iBookStar;

public class YmScene {
    final String posId;
    final int adCount;

    YmScene(Builder builder) {
        posId = builder.posId;
        adCount = builder.adCount;
    }

    public static class Builder {
        String posId;
        int adCount = 1;

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public YmScene build() {
            return new YmScene(this);
        }
    }
}

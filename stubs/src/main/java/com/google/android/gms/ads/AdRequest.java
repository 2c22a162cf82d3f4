// Stand-in for the outside ad SDK com.google.android.gms.ads: an ad request (no targeting).
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

package com.garlaren.dsp.internal.error;

/**
 * Errors reported to an ad's listener. 1003 (data is empty) is given by RewardActivity itself.
 */
public class AdError2 {

    public final int code;
    public final String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError2 contextError() {
        return new AdError2(1001, "context is null");
    }

    public static AdError2 viewError() {
        return new AdError2(1002, "container is null");
    }

    public static AdError2 renderError() {
        return new AdError2(1004, "render failed");
    }

    public static AdError2 alreadyShown() {
        return new AdError2(1005, "ad already shown");
    }

    public static AdError2 showFailed() {
        return new AdError2(1006, "show failed");
    }
}

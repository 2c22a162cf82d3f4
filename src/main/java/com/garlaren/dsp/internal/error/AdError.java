/*
 * Code and message pairs passed to the error callbacks of ad listeners; the factories fix codes
 * 1001, 1002, 1004, 1005 and 1006.
 */
package com.garlaren.dsp.internal.error;

/**
 * Errors reported to an ad's listener. 1003 (data is empty) is given by RewardActivity itself.
 */
public class AdError {

    public final int code;
    public final String message;

    /**
     * The public constructor covers codes that no factory provides, such as 1003.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError contextError() {
        return new AdError(1001, "context is null");
    }

    public static AdError viewError() {
        return new AdError(1002, "container is null");
    }

    public static AdError renderError() {
        return new AdError(1004, "render failed");
    }

    public static AdError alreadyShown() {
        return new AdError(1005, "ad already shown");
    }

    public static AdError showFailed() {
        return new AdError(1006, "show failed");
    }
}

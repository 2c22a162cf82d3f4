/*
 * Holds the settings passed to IPD.init, built through the nested Builder. The constructor copies
 * each Builder value through its static getters, so changing the builder after build does not
 * change an existing config. IPDInitCallback is how init reports its result: onSuccess, or onFail
 * with a code, a message and stack trace text.
 */
package com.garlaren.ipdsdk;

/**
 * 初始化SDK的配置信息
 *
 */
public class IPDConfig {

    public boolean isDebug;
    public String appId;
    public IPDCustomController customController;
    public IPDInitCallback initCallback;
    public boolean gdpr;
    public int coppa;
    public int age;

    /**
     * Takes a snapshot of the builder's values at this moment.
     */
    public IPDConfig(Builder builder) {
        isDebug = Builder.getDebug(builder);
        appId = Builder.getAppId(builder);
        customController = Builder.getCustomController(builder);
        initCallback = Builder.getInitCallback(builder);
        gdpr = Builder.isGdpr(builder);
        coppa = Builder.getCoppa(builder);
        age = Builder.getAge(builder);
    }

    public static class Builder {

        public boolean debug;
        public String appId;
        public IPDCustomController customController;
        public IPDInitCallback initCallback;
        /**
         * Options that are never set keep these defaults: gdpr true, coppa 0, age 0, debug false,
         * and null for appId, customController and initCallback.
         */
        public boolean gdpr = true;
        public int coppa = 0;
        public int age;

        public Builder() {
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder customController(IPDCustomController customController) {
            this.customController = customController;
            return this;
        }

        public Builder initCallback(IPDInitCallback initCallback) {
            this.initCallback = initCallback;
            return this;
        }

        public Builder gdpr(boolean gdpr) {
            this.gdpr = gdpr;
            return this;
        }

        public Builder coppa(int coppa) {
            this.coppa = coppa;
            return this;
        }

        public Builder age(int age) {
            this.age = age;
            return this;
        }

        /**
         * Each call builds a new config from the values set so far, so one builder can produce
         * several configs.
         */
        public IPDConfig build() {
            return new IPDConfig(this);
        }

        public static boolean getDebug(Builder builder) {
            return builder.debug;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static IPDCustomController getCustomController(Builder builder) {
            return builder.customController;
        }

        public static IPDInitCallback getInitCallback(Builder builder) {
            return builder.initCallback;
        }

        public static boolean isGdpr(Builder builder) {
            return builder.gdpr;
        }

        public static int getCoppa(Builder builder) {
            return builder.coppa;
        }

        public static int getAge(Builder builder) {
            return builder.age;
        }
    }

    /**
     * IPD.init itself calls onSuccess when init is repeated after success, and onFail with code
     * 70001 and the stack trace text as tr when process checking, creation or init throws.
     */
    public interface IPDInitCallback {

        void onSuccess();

        void onFail(int code, String msg, String tr);
    }
}

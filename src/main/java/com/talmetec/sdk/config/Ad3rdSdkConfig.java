package com.talmetec.sdk.config;

/**
 * 第三方SDK配置; empty while support_3rdSdk_config is off, as in this build.
 */
public class Ad3rdSdkConfig {

    @Override
    public String toString() {
        return "Ad3rdSdkConfig{}";
    }
}

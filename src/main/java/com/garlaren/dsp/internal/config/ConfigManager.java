package com.garlaren.dsp.internal.config;

/**
 * Settings given at init: the host app's WeChat open id and the ad server's address.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private String wxOpenId;
    private String serverUrl = "";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void fill(String wxOpenId) {
        this.wxOpenId = wxOpenId;
        this.serverUrl = System.getProperty("dsp.server", "");
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}

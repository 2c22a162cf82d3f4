package com.talmetec.sdk.config;

/**
 * 初始化时的服务器配置; DEFAULT is the one AdConfig starts with.
 */
public class ServerInitConfig extends ServerConfig {

    public static final ServerInitConfig DEFAULT = new ServerInitConfig();

    @Override
    public String toString() {
        return "ServerInitConfig{" + (this == DEFAULT ? "default" : "") + "}";
    }
}

package com.talmetec.sdk.config;

/**
 * 服务器配置; DEFAULT_CONFIG is used when no init config is set.
 */
public class ServerConfig {

    public static final ServerConfig DEFAULT_CONFIG = new ServerConfig();
}

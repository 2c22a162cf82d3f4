package com.talmetec.sdk.config;

/**
 * 服务器环境: its type (0 = release) and its log and query servers; the release environment sets neither.
 */
public class ServerEnvConfig {

    private int envType = 0;
    private String logServer;
    private String queryServer;

    public int getEnvType() {
        return envType;
    }

    /**
     * The log server, or defaultServer when none is set.
     */
    public String getLogServer(String defaultServer) {
        return logServer != null ? logServer : defaultServer;
    }

    public String getQueryServer() {
        return queryServer;
    }

    @Override
    public String toString() {
        return "ServerEnvConfig{envType=" + envType + ", logServer=" + logServer + ", queryServer=" + queryServer + "}";
    }
}

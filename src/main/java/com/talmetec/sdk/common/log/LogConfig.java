package com.talmetec.sdk.common.log;

/**
 * 日志配置; AdConfig writes both fields when its settings change.
 */
public final class LogConfig {

    /*
     * 日志级别: 204 while logs are printed, 255 (the default) while printing is off.
     */
    public static volatile int logLevel = 255;

    /*
     * 将日志写到文件
     */
    public static volatile boolean writeLog2File = false;
}

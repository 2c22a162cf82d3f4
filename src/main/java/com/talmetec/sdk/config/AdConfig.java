/*
 * Holds SDK-wide settings in one instance that is built eagerly and reached through getInstance.
 * Most fields are boolean flags with getters and setters; there are also a request timeout,
 * version strings and three nested config objects. Some setters do more than store a value:
 * setPrintLog and setWriteLog2File also write static fields of LogConfig, and setServerInitConfig
 * replaces null with ServerInitConfig.DEFAULT. toString gathers the settings into multi-line text.
 * The constructor is public, so instances separate from the shared one can exist.
 */
package com.talmetec.sdk.config;

import com.talmetec.sdk.names.NameList;
import com.talmetec.sdk.policy.bw.packages.PackageWhitelist;
import com.talmetec.sdk.common.log.LogConfig;

/**
 * 配置类
 */
public final class AdConfig {

    static final String tag = AdConfig.class.getSimpleName();

    /*
     * 单例
     */
    static final AdConfig instance = new AdConfig();

    /**
     * 获取单例
     */
    public static AdConfig getInstance() {
        // The instance is created during class initialization, so every caller gets the same
        // object without any locking.
        return instance;
    }
    public String getCorePackage(){
        return corePackage;
    }
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
    public boolean isLogEnabled() {
        return logEnabled;
    }
    public boolean isDebugClickStrategy() {
        return debugClickStrategy;
    }
    public void setDebugClickStrategy(boolean debugClickStrategy) {
        this.debugClickStrategy = debugClickStrategy;
    }

    /**
     * The body is empty. Calling it only triggers class initialization if that has not happened
     * yet, which builds the shared instance.
     */
    public static void init() {
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }
    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public boolean isPrintLogEnabled() {
        return printLog;
    }

    /**
     * Reads the same field as isPrintLogEnabled, so the two getters always agree.
     */
    public boolean isPrintLog() {
        return printLog;
    }

    /*
     * SdkCore实现的完全类名
     */
    public String getSdkcoreClassName() {
        return sdkcoreClassName;
    }

    public void setApplyDebugInfos(boolean applyDebugInfos) {
        this.applyDebugInfos = applyDebugInfos;
    }
    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
        if (printLog) {
            // With printing on, logLevel gets the low 8 bits of the inverted input; with it off,
            // 255. Either way the value stays within 0 to 255.
            LogConfig.logLevel = invertLowByte(51);
        } else {
            LogConfig.logLevel = 255;
        }
    }

    /*
     * 是否支持 延时任务
     */
    public void setSupportDelayTask(boolean supportDelayTask) {
        this.supportDelayTask = supportDelayTask;
    }
    public boolean isDrawCellValue() {
        return drawCellValue;
    }
    public void setDrawCellValue(boolean drawCellValue) {
        this.drawCellValue = drawCellValue;
    }

    /*
     * 将日志写到文件
     */
    public boolean isWriteLog2File() {
        return writeLog2File;
    }
    public void setWriteLog2File(boolean writeLog2File) {
        this.writeLog2File = writeLog2File;
        // Also copied into the static LogConfig field, so logging code reads the setting without
        // going through this object.
        LogConfig.writeLog2File = writeLog2File;
    }

    /*
     * 是否使用底层日志
     */
    public boolean isUseNativeLogEnabled() {
        return useNativeLog;
    }
    public void setUseNativeLog(boolean useNativeLog) {
        this.useNativeLog = useNativeLog;
    }

    public boolean isForceDisableSpam() {
        return forceDisableSpam;
    }
    public boolean isDrawTestPoints() {
        return drawTestPoints;
    }

    public void setDrawCells(boolean drawCells) {
        this.drawCells = drawCells;
    }
    public boolean isDrawCells() {
        return drawCells;
    }

    /*
     * 设置是否打开HookSystem
     */
    public void setHookSystem(boolean hookSystem) {
        this.hookSystem = hookSystem;
    }
    public void setDrawTestPoints(boolean drawTestPoints) {
        this.drawTestPoints = drawTestPoints;
    }
    public boolean isApplyDebugInfos() {
        return applyDebugInfos;
    }
    public boolean isHookSystem() {
        return hookSystem;
    }
    public void setDebugPluginPath(boolean debugPluginPath) {
        this.debugPluginPath = debugPluginPath;
    }
    public boolean isDebugPluginPath() {
        return debugPluginPath;
    }

    /**
     * Volatile so that a config set on one thread is seen by readers on other threads. The
     * constructor and setServerInitConfig both put ServerInitConfig.DEFAULT in place of a missing
     * value.
     */
    private volatile ServerInitConfig serverInitConfig;
    private ServerEnvConfig serverEnvConfig;
    private Ad3rdSdkConfig ad3rdSdkConfig;
    private PackageWhitelist bwPackageList;

    private boolean forceDisableSpam = false;
    private volatile boolean writeLog2File = false;
    private boolean hookCsj = false;
    private boolean supportDelayTask = false;

    private volatile boolean printLog = false;
    private volatile boolean useNativeLog = false;
    private volatile boolean drawCells = false;
    private volatile boolean drawCellValue = false;
    private volatile boolean drawTestPoints = false;
    private volatile boolean applyDebugInfos = false;

    private volatile int requestTimeout = 5000;
    private boolean hookSystem = true;
    private volatile boolean sdkEnabled = true;
    private int sdkVersion = 15000004;
    /**
     * Comma-separated text that getThirdSdkVersions splits into lines.
     */
    private String thirdSdkVersions = "GDT:v490960,CSJ:v2011,BAIDU:v582";

    /**
     * Field initializers run before this body wherever they are declared in the class, including
     * those placed after toString, so every default is already set when it starts.
     */
    public AdConfig() {
        ad3rdSdkConfig = new Ad3rdSdkConfig();
        serverEnvConfig = new ServerEnvConfig();
        serverInitConfig = ServerInitConfig.DEFAULT;
    }

    /*
     * 输出部分结构；
     */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // ad3rdSdkConfig and serverEnvConfig are dereferenced here, which relies on the
        // constructor having created them. bwPackageList and serverInitConfig are appended as
        // objects and print "null" if absent. Some entries are fixed literals rather than fields.
        s.append("AdConfig{").append("\n")
                .append(" sdkVersion=").append(sdkVersion).append("\n")
                .append(", isPrintLog=").append(printLog).append("\n")
                .append(", isUseNativeLog=").append(useNativeLog).append("\n")
                .append(", isApplyDebugInfos=").append(applyDebugInfos).append("\n")
                .append(", isWriteLog2File=").append(writeLog2File).append("\n")
                .append(", isReleaseEnv=").append(serverEnvConfig.getEnvType() == 0).append("\n")
                .append(", logServer=").append(serverEnvConfig.getLogServer(null)).append("\n")
                .append(", queryServer=").append(serverEnvConfig.getQueryServer()).append("\n")
                .append(", isDebugClickStrategy=").append(isDebugClickStrategy()).append("\n")
                .append(", isHookSystem=").append(hookSystem).append("\n")
                .append(", isDrawCells=").append(isDrawCells()).append("\n")
                .append(", isSupportDelayTask=").append(supportDelayTask).append("\n")
                .append(", isDrawTestPoints=").append(isDrawTestPoints()).append("\n")
                .append(", isDrawCellValue=").append(isDrawCellValue()).append("\n")
                .append(", isDebugPluginPath=").append(debugPluginPath).append("\n")
                .append(", support_3rdSdk_config=").append(false).append("\n")
                .append(", gradle_file_name=").append("codeid-common-config.gradle").append("\n")
                .append(", sdkcore_class_name=").append("com.talmetec.sdk.core.SdkCoreNativeImpl").append("\n")
                .append(", sdkdynamic_class_name=").append("").append("\n")
                .append(", ad3rdSdkConfig=").append(ad3rdSdkConfig.toString()).append("\n")
                .append(", serverEnvConfig=").append(serverEnvConfig.toString()).append("\n")
                .append(", serverInitConfig=").append(serverInitConfig).append("\n")
                .append("\n")
                .append(", bwPackageList=").append(bwPackageList).append("\n")
                .append(", isHookCsj=").append(hookCsj).append("\n")
                .append(", isForceDisableSpam=").append(isForceDisableSpam()).append("\n")
                .append(", getRD3sdkVersion=").append(getThirdSdkVersions()).append("\n")
                .append(", names=").append(NameList.getNames()).append("\n")
                .append(", debug_names=").append(NameList.getDebugNames()).append("\n")
                .append('}');
        return s.toString();
    }

    /**
     * Declared after toString but still initialized before the constructor body runs.
     */
    private volatile boolean debugPluginPath = false;
    private volatile boolean debugClickStrategy = false;

    private String corePackage = "com.talmetec";
    private String sdkcoreClassName
            = "com.talmetec.sdk.core.SdkCoreNativeImpl";

    private String pluginPackage = "com.talmetec";

    /**
     * logEnabled is separate from printLog: setLogEnabled only stores the flag and leaves
     * LogConfig unchanged.
     */
    private boolean logEnabled = true;

    // 按位取反并保留低 8 位
    int invertLowByte(int input) {
        // The mask drops every bit above the low byte. For example, an input of 0 gives 255 and an
        // input of 255 gives 0.
        return (~input) & 0xff;
    }

    public ServerEnvConfig getServerEnvConfig() {
        return serverEnvConfig;
    }
    public void setServerInitConfig(ServerInitConfig serverInitConfig) {
        // Passing null restores DEFAULT instead of storing null, so later reads never see a null
        // set through this method.
        this.serverInitConfig = (serverInitConfig != null ? serverInitConfig : ServerInitConfig.DEFAULT);
    }
    public ServerInitConfig getServerInitConfig() {
        return serverInitConfig;
    }
    public PackageWhitelist getBwPackageList() {
        return bwPackageList;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }
    public String getThirdSdkVersions() {
        // Each comma-separated entry becomes its own line with a leading newline, so "A,B" yields
        // "\nA\nB".
        String[] thirdSdkVersionsArray = thirdSdkVersions.split(",");
        StringBuilder builder = new StringBuilder();
        for(String thirdSdkVersionStr : thirdSdkVersionsArray){
            builder.append("\n")
                    .append(thirdSdkVersionStr);
        }
        return builder.toString();
    }
    public Ad3rdSdkConfig getAd3rdSdkConfig() {
        return ad3rdSdkConfig;
    }

    public ServerConfig getServerConfig() {
        // Returns the init config as a ServerConfig, falling back to ServerConfig.DEFAULT_CONFIG
        // when it is null.
        return serverInitConfig == null ? ServerConfig.DEFAULT_CONFIG : serverInitConfig;
    }
}

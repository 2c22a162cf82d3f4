package com.ixsario.duomi.config;

import com.ixsario.duomi.BuildConfig;

public final class AppConfig {

    /**
     * Shop server that HttpApi paths and HtmlUrl pages are resolved against: the system property
     * "shop.host" at start, changeable with setHostUrl.
     */
    private static volatile String sHostUrl = System.getProperty("shop.host", "http://127.0.0.1:8686");

    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    public static String getHostUrl() {
        return sHostUrl;
    }

    public static void setHostUrl(String hostUrl) {
        sHostUrl = hostUrl;
    }

    /** A path such as HttpApi.API_ADDONS_SHOP_USER on the shop server; full URLs are kept as they are. */
    public static String getUrl(String url) {
        return url.startsWith("/") ? sHostUrl + url : url;
    }
}

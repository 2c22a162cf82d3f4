package com.ixsario.duomi.config;

import com.ixsario.duomi.BuildConfig;

public final class AppConfig {

    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    /** Shop server that HttpApi paths and HtmlUrl pages are resolved against: the system property "shop.host". */
    public static String getHostUrl() {
        return System.getProperty("shop.host", "http://127.0.0.1:8686");
    }

    /** A path such as HttpApi.API_ADDONS_SHOP_USER on the shop server; full URLs are kept as they are. */
    public static String getUrl(String url) {
        return url.startsWith("/") ? getHostUrl() + url : url;
    }
}

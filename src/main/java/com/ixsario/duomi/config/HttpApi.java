/*
 * Endpoint paths used with OkhttpUtils. Each starts with a slash, so AppConfig.getUrl puts the
 * shop host in front, and getAsync then adds its query map.
 */
package com.ixsario.duomi.config;

/**
 * Shop server endpoints, as paths on AppConfig.getHostUrl().
 */
public final class HttpApi {

    public static final String API_BANNER_ADDONS_SHOP = "/api/shop/banner";
    public static final String API_ADDONS_SHOP_CATEGORY = "/api/shop/category";
    public static final String API_ADDONS_SHOP_GOODS = "/api/shop/goods";
    public static final String API_ADDONS_SHOP_USER = "/api/shop/user";
    public static final String API_ADDONS_SHOP_LOGOUT = "/api/shop/logout";
    public static final String API_ADDONS_SHOP_BASE_SET = "/api/shop/base_set";
    public static final String API_ADDONS_SHOP_CART_LIST = "/api/shop/cart/list";
    public static final String API_ADDONS_SHOP_CART_SET_NUMS = "/api/shop/cart/set_nums";
    public static final String API_ADDONS_SHOP_CART_DEL = "/api/shop/cart/del";
    public static final String API_SCORE_JOB_LIST = "/api/score/job_list";
    public static final String API_ADDONS_SHOP_ADD_SCORE = "/api/score/add_score";
    /**
     * MainActivity posts to this with an empty JSON body and reads version, url and content from
     * the reply's data.
     */
    public static final String API_ADDONS_SHOP_VERSION = "/api/shop/version";
}

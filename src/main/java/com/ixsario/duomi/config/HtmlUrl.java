/*
 * Paths of the shop's web pages, loaded through BrowserActivity. Because each begins with a slash,
 * AppConfig.getUrl puts the shop host in front of it. Callers may add their own query string, as
 * the agreement links do by appending title and key to URL_PAGE_ME_AGREEMENT_INFO.
 */
package com.ixsario.duomi.config;

/**
 * The shop's web pages, as paths on AppConfig.getHostUrl() (resolve with AppConfig.getUrl).
 */
public final class HtmlUrl {

    public static final String URL_LOGIN = "/h5/login";
    /**
     * Opened for the search intent, with isLogin and isAndroid added as a query.
     */
    public static final String URL_PAGE_INDEX_SEARCH = "/h5/index/search";
    public static final String URL_PAGE_CATEGORIES_CATEGORIES = "/h5/categories/categories";
    public static final String URL_PAGE_CATEGORIES_CATEGORIESINFO = "/h5/categories/categoriesInfo";
    public static final String URL_PAGE_CATEGORIES_PRODUCTINFO = "/h5/categories/productInfo";
    public static final String URL_PAGE_CATEGORIES_CONFIRMORDER = "/h5/categories/confirmOrder";
    public static final String URL_PAGE_CATEGORIES_SELECTADDRESS = "/h5/categories/selectAddress";
    public static final String URL_PAGE_ORDER_ORDERLIST = "/h5/order/orderList";
    public static final String URL_PAGE_ME_USERINFO = "/h5/me/userInfo";
    public static final String URL_PAGE_ME_MEMBER_AGREEMENT = "/h5/me/memberAgreement";
    public static final String URL_PAGE_ME_USER_SETTING = "/h5/me/userSetting";
    public static final String URL_PAGE_ME_EXCHANGELIST = "/h5/me/exchangeList";
    public static final String URL_PAGE_ME_MYINTEGRAL = "/h5/me/myIntegral";
    public static final String URL_PAGE_ME_POINTSRECHARGE = "/h5/me/pointsRecharge";
    public static final String URL_PAGE_ME_MY_ACHIEVEMENT = "/h5/me/myAchievement";
    public static final String URL_PAGE_ME_MY_COLLECTION = "/h5/me/myCollection";
    public static final String URL_PAGE_ME_AGREEMENT_INFO = "/h5/me/agreementInfo";
    public static final String URL_PAGE_ME_HELP_LIST = "/h5/me/helpList";
    /**
     * Ends in "?id=", so the help item's id is appended directly: id 12 gives
     * /h5/me/helpInfo?id=12.
     */
    public static final String URL_PAGE_ME_HELP_INFO = "/h5/me/helpInfo?id=";
}

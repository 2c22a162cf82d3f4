package com.garlaren.ipdsdk.api;

import android.content.Context;

import com.garlaren.ipdsdk.IPDConfig;

/**
 * SDK facade. init takes a Context and an IPDConfig. Personalized and programmatic recommendation
 * are set by two independent flags.
 */
public interface ISdk {

    /**
     * sdk初始化
     */
    void init(Context context, IPDConfig config);


    /**
     * 获取广告请求管理类
     *
     * @return 广告请求管理类
     */
    IPDAdLoadManager getAdManager();

    /**
     * 设置是否允许个性化推荐
     *
     * @param isPersonalized 是否允许个性化推荐
     */
    void setPersonalRecommend(boolean isPersonalized);

    /**
     * 设置是否允许程序化推荐
     *
     * @param isProgrammatic 是否允许程序化推荐
     */
    void setProgrammaticRecommend(boolean isProgrammatic);
}

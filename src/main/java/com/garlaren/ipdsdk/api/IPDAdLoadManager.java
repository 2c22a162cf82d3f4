/*
 * Declares one loader per ad format. Each call takes a request object for that format and a
 * matching listener, and the outcome is reported through onIPDAdLoadSuccess with the position id
 * and the ad, or onIPDAdLoadFail with a code, message and extra string. Splash, reward video,
 * interstitial, full-screen, banner and novel loads also take an Activity; the others take only
 * the request. Native, express and draw ads each have a single and a list loader that share one
 * request type and differ only in what the listener receives.
 */
package com.garlaren.ipdsdk.api;

import android.app.Activity;

import com.garlaren.ipdsdk.ad.IPDBannerAd;
import com.garlaren.ipdsdk.ad.IPDContentAd;
import com.garlaren.ipdsdk.ad.IPDDrawAd;
import com.garlaren.ipdsdk.ad.IPDFullScreenAd;
import com.garlaren.ipdsdk.ad.IPDH5Page;
import com.garlaren.ipdsdk.ad.IPDInterstitialAd;
import com.garlaren.ipdsdk.ad.IPDNativeAd;
import com.garlaren.ipdsdk.ad.IPDNativeExpressAd;
import com.garlaren.ipdsdk.ad.IPDNewsAd;
import com.garlaren.ipdsdk.ad.IPDNovelAd;
import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.ad.IPDSplashAd;
import com.garlaren.ipdsdk.ad.IPDVoiceAd;
import com.garlaren.ipdsdk.request.IPDBannerAdRequest;
import com.garlaren.ipdsdk.request.IPDContentAdRequest;
import com.garlaren.ipdsdk.request.IPDDrawAdRequest;
import com.garlaren.ipdsdk.request.IPDFullScreenAdRequest;
import com.garlaren.ipdsdk.request.IPDH5PageRequest;
import com.garlaren.ipdsdk.request.IPDInterstitialAdRequest;
import com.garlaren.ipdsdk.request.IPDNativeAdRequest;
import com.garlaren.ipdsdk.request.IPDNativeExpressAdRequest;
import com.garlaren.ipdsdk.request.IPDNewsAdRequest;
import com.garlaren.ipdsdk.request.IPDNovelAdRequest;
import com.garlaren.ipdsdk.request.IPDRewardVideoRequest;
import com.garlaren.ipdsdk.request.IPDSplashAdRequest;
import com.garlaren.ipdsdk.request.IPDVoiceAdRequest;
import com.garlaren.ipdsdk.request.IPDWXMiniProgramRequest;

import java.util.List;

/**
 * Instances are reached through ISdk.getAdManager, which is declared alongside init in ISdk.
 */
public interface IPDAdLoadManager {

    /**
     * 开屏广告加载
     *
     * @param activity 当前页面
     * @param request  广告请求
     * @param listener 监听器
     */
    void loadSplashAd(Activity activity, IPDSplashAdRequest request, SplashAdLoadListener listener);

    /**
     * 激励视频广告加载
     *
     * @param activity 当前页面
     * @param request  广告请求
     * @param listener 监听器
     */
    void loadRewardVideo(Activity activity, IPDRewardVideoRequest request, RewardVideoLoadListener listener);

    /**
     * 插屏全屏/弹窗广告加载
     */
    void loadInterstitialAd(Activity activity, IPDInterstitialAdRequest request, InterstitialAdLoadListener listener);

    /**
     * 全屏视频广告加载
     */
    void loadFullScreenAd(Activity activity, IPDFullScreenAdRequest request, FullScreenAdLoadListener listener);

    /**
     * banner广告加载
     *
     * @param activity 当前页面
     * @param request  广告请求
     * @param listener 监听器
     */
    void loadBannerAd(Activity activity,IPDBannerAdRequest request, BannerAdLoadListener listener);

    /**
     * 通用自渲染广告加载
     */
    void loadNativeAd(IPDNativeAdRequest request, NativeAdLoadListener listener);

    /**
     * 通用自渲染广告列表加载
     */
    void loadNativeAdList(IPDNativeAdRequest request, NativeAdListLoadListener listener);

    /**
     * 模版渲染广告加载
     */
    void loadNativeExpressAd(IPDNativeExpressAdRequest request, NativeExpressAdLoadListener listener);

    /**
     * 模版渲染广告列表加载
     */
    void loadNativeExpressAdList(IPDNativeExpressAdRequest request, NativeExpressAdListLoadListener listener);

    /**
     * 大图信息流广告加载
     */
    void loadDrawAd(IPDDrawAdRequest request, DrawAdLoadListener listener);


    /**
     * 大图信息流广告列表加载
     */
    void loadDrawAdList(IPDDrawAdRequest request, DrawAdListLoadListener listener);

    /**
     * 内容广告加载
     */
    void loadContentAd(IPDContentAdRequest request, ContentAdLoadListener listener);

    /**
     * 信息流内容广告加载
     */
    void loadContentFeedAd(IPDContentAdRequest request, ContentAdLoadListener listener);

    /**
     * 横屏混合广告加载
     */
    void loadContentHorizontalAd(IPDContentAdRequest request, ContentAdLoadListener listener);

    /**
     * 横屏资讯广告加载
     */
    void loadContentHorizontalNews(IPDContentAdRequest request, ContentAdLoadListener listener);

    /**
     * 新闻资讯页广告加载
     */
    void loadNewsAd(IPDNewsAdRequest request, NewsAdLoadListener listener);

    /**
     * 语音对话广告加载
     */
    void loadVoiceAd(IPDVoiceAdRequest request, VoiceAdLoadListener listener);

    /**
     * 微信小程序
     */
    void loadWXMiniProgram(IPDWXMiniProgramRequest request, WXMiniProgramLoadListener listener);

    /**
     * 阅读页广告加载
     */
    void loadNovelAd(Activity activity, IPDNovelAdRequest request, NovelAdLoadListener listener);

    /**
     * H5页面
     */
    void loadHH5Page(IPDH5PageRequest request, H5PageLoadListener listener);


    /**
     * 开屏广告加载状态监听器
     */
    interface SplashAdLoadListener {
        /**
         * On success the listener gets the position id together with an IPDSplashAd, which is then
         * shown through that ad's own interface.
         */
        void onIPDAdLoadSuccess(String posId, IPDSplashAd splashAd);

        /**
         * This is the failure shape shared by every listener in this interface: an int error code,
         * a message and an extra string, with no ad object.
         */
        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 激励视频广告加载状态监听器
     */
    interface RewardVideoLoadListener {

        void onIPDAdLoadSuccess(String posId, IPDRewardVideo rewardVideo);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 插屏广告加载状态监听器
     */
    interface InterstitialAdLoadListener {

        /**
         * One IPDInterstitialAd serves both showInterstitialAd and showInterstitialAdAsPopup, so
         * the choice between full screen and popup is made at show time, not at load time.
         */
        void onIPDAdLoadSuccess(String posId, IPDInterstitialAd interstitialAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 全屏视频广告加载状态监听器
     */
    interface FullScreenAdLoadListener {

        /**
         * This callback only signals the load result; the interaction and reward listeners are set
         * on the returned IPDFullScreenAd itself before showFullScreenAd.
         */
        void onIPDAdLoadSuccess(String posId, IPDFullScreenAd fullScreenAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * banner广告加载状态监听器
     */
    interface BannerAdLoadListener {

        /**
         * Although loadBannerAd takes an Activity, the banner is placed later into a ViewGroup
         * through IPDBannerAd.showBannerAd.
         */
        void onIPDAdLoadSuccess(String posId, IPDBannerAd bannerAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 通用自渲染广告加载
     */
    interface NativeAdLoadListener {

        void onIPDAdLoadSuccess(String posId, IPDNativeAd nativeAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 通用自渲染广告列表加载
     */
    interface NativeAdListLoadListener {

        /**
         * The list variant delivers every loaded ad in one callback, with a single posId for the
         * whole list rather than one per ad.
         */
        void onIPDAdLoadSuccess(String posId, List<IPDNativeAd> nativeAds);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 通用模版渲染广告加载
     */
    interface NativeExpressAdLoadListener {

        void onIPDAdLoadSuccess(String posId, IPDNativeExpressAd nativeExpressAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 通用模版渲染广告列表加载
     */
    interface NativeExpressAdListLoadListener {

        /**
         * Same single-versus-list split as the native listeners, here carrying template-rendered
         * ads.
         */
        void onIPDAdLoadSuccess(String posId, List<IPDNativeExpressAd> nativeExpressAds);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 大图信息流
     */
    interface DrawAdLoadListener {

        void onIPDAdLoadSuccess(String posId, IPDDrawAd drawAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 大图信息流
     */
    interface DrawAdListLoadListener {

        /**
         * Draw ads follow the same pattern: one request type, with a single-ad listener and a list
         * listener.
         */
        void onIPDAdLoadSuccess(String posId, List<IPDDrawAd> drawAds);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 内容广告
     */
    interface ContentAdLoadListener {

        /**
         * Shared by loadContentAd, loadContentFeedAd, loadContentHorizontalAd and
         * loadContentHorizontalNews, so the callback alone does not say which of the four produced
         * the ad.
         */
        void onIPDAdLoadSuccess(String posId, IPDContentAd contentAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 新闻资讯页广告
     */
    interface NewsAdLoadListener {

        /**
         * The IPDNewsAd delivered here is shown through showAd and expects the host to forward
         * onResume, onPause, onDestroy and onBackPressed to it.
         */
        void onIPDAdLoadSuccess(String posId, IPDNewsAd newsAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 语音对话广告
     */
    interface VoiceAdLoadListener {

        /**
         * Voice ads load without an Activity; the Activity is supplied later to showVoiceAd.
         */
        void onIPDAdLoadSuccess(String posId, IPDVoiceAd voiceAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 微信小程序
     */
    interface WXMiniProgramLoadListener {

        /**
         * The only listener here whose success callback carries no ad object, just the position
         * id.
         */
        void onIPDAdLoadSuccess(String posId);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * 阅读页广告
     */
    interface NovelAdLoadListener {

        /**
         * The returned IPDNovelAd exposes its content through getView, so the host inserts that
         * View into its own layout.
         */
        void onIPDAdLoadSuccess(String posId, IPDNovelAd novelAd);

        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * H5页面
     */
    interface H5PageLoadListener {

        /**
         * Delivers the IPDH5Page built from the IPDH5PageRequest passed to loadHH5Page.
         */
        void onIPDAdLoadSuccess(String posId, IPDH5Page ipdH5Page);

        /**
         * As with every fail callback here, no ad object is passed, so the caller has nothing to
         * show after this call.
         */
        void onIPDAdLoadFail(int code, String msg, String ext);
    }
}

/*
 * Public API for loading each ad format: every load method takes a request and a format-specific
 * listener that gets either the loaded ad or an error code and message. All eight listener types
 * extend LoadListener, so one error callback serves every format. Native ads are the only format
 * delivered as a list; every other format delivers a single ad.
 */
package com.garlaren.dsp.api;

import com.garlaren.dsp.ad.DspBannerAd;
import com.garlaren.dsp.ad.DspExpressVideoAd;
import com.garlaren.dsp.ad.DspFullScreenAd;
import com.garlaren.dsp.ad.DspInterstitialAd;
import com.garlaren.dsp.ad.DspNativeAd;
import com.garlaren.dsp.ad.DspNativeExpressAd;
import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.request.DspAdRequest;
import com.garlaren.dsp.request.DspFullScreenAdRequest;
import com.garlaren.dsp.request.DspNativeAdRequest;

import java.util.List;

/**
 * Loads ads from the DSP ad server. Every listener is called on the main thread.
 */
public interface DspLoadManager {

    void loadSplashAd(DspAdRequest request, SplashAdListener listener);

    void loadBannerAd(DspAdRequest request, BannerAdListener listener);

    void loadInterstitialAd(DspAdRequest request, InterstitialAdListener listener);

    void loadRewardVideoAd(DspAdRequest request, RewardVideoAdListener listener);

    void loadFullScreenAd(DspFullScreenAdRequest request, FullScreenAdListener listener);

    void loadNativeExpressAd(DspAdRequest request, NativeExpressAdListener listener);

    void loadExpressVideoAd(DspAdRequest request, ExpressVideoAdListener listener);

    /**
     * Native loads take DspNativeAdRequest, whose userId and appId are added to the ad request
     * when they are not empty.
     */
    void loadNativeAd(DspNativeAdRequest request, NativeAdListener listener);

    /**
     * Base of every format listener; a failed load reports here instead of through the format's
     * load callback.
     */
    interface LoadListener {
        void onLoadError(int code, String message);
    }

    interface SplashAdListener extends LoadListener {
        void onSplashAdLoad(DspSplashAd ad);
    }

    interface BannerAdListener extends LoadListener {
        void onBannerAdLoad(DspBannerAd ad);
    }

    interface InterstitialAdListener extends LoadListener {
        void onInterstitialAdLoad(DspInterstitialAd ad);
    }

    interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(DspRewardVideoAd ad);
    }

    interface FullScreenAdListener extends LoadListener {
        void onFullScreenAdLoad(DspFullScreenAd ad);
    }

    interface NativeExpressAdListener extends LoadListener {
        void onNativeExpressAdLoad(DspNativeExpressAd ad);
    }

    interface ExpressVideoAdListener extends LoadListener {
        void onExpressVideoAdLoad(DspExpressVideoAd ad);
    }

    interface NativeAdListener extends LoadListener {
        /**
         * Receives every usable ad in the server's answer, each wrapped in its own adapter, not
         * just the first one.
         */
        void onNativeAdLoad(List<DspNativeAd> ads);
    }
}

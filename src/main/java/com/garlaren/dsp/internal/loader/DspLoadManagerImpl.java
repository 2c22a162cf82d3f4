/*
 * Implements each load method by calling one shared load routine with a format string and a
 * callback that wraps the answered AdData in the matching adapter. load sends a GET to <server>/ad
 * with posId and format, plus userId and appId for native requests. It parses the JSON answer,
 * keeps only ads that have a material type and posts the callback to the main thread. Every error
 * reaches the listener's onLoadError on the main thread: a missing server address, a network
 * failure, a non-zero server code, an unparsable answer, no usable ad, or an adapter or callback
 * that throws.
 */
package com.garlaren.dsp.internal.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspNativeAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.adapter.BannerAdImpl;
import com.garlaren.dsp.internal.adapter.ExpressVideoAdImpl;
import com.garlaren.dsp.internal.adapter.FullScreenAdImpl;
import com.garlaren.dsp.internal.adapter.InterstitialAdImpl;
import com.garlaren.dsp.internal.adapter.NativeAdImpl;
import com.garlaren.dsp.internal.adapter.NativeExpressAdImpl;
import com.garlaren.dsp.internal.adapter.RewardVideoAdImpl;
import com.garlaren.dsp.internal.adapter.SplashAdImpl;
import com.garlaren.dsp.internal.config.ConfigManager;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.util.ErrorLogger;
import com.garlaren.dsp.request.DspAdRequest;
import com.garlaren.dsp.request.DspFullScreenAdRequest;
import com.garlaren.dsp.request.DspNativeAdRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the ad server for the ads of a position id and format, builds the format's adapter from
 * the answer and hands it to the listener on the main thread.
 */
public class DspLoadManagerImpl implements DspLoadManager {

    /**
     * Codes the SDK raises itself: 2001 when no request can be made or the call fails, and 2002
     * when the answer or the ads built from it cannot be used.
     */
    private static final int ERROR_NETWORK = 2001;
    private static final int ERROR_DATA = 2002;

    /**
     * One client for all loads, so calls share its connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Format-specific step, run on the main thread with a list of usable ads that is never empty.
     */
    private interface AdsCallback {
        void onAds(List<AdData> ads);
    }

    @Override
    public void loadSplashAd(DspAdRequest request, final SplashAdListener listener) {
        load(request, "splash", listener, new AdsCallback() {
            @Override
            public void onAds(List<AdData> ads) {
                // Single-ad formats use only the first usable ad, and any later ads in the answer
                // are dropped.
                listener.onSplashAdLoad(new SplashAdImpl(ads.get(0)));
            }
        });
    }

    @Override
    public void loadBannerAd(DspAdRequest request, final BannerAdListener listener) {
        load(request, "banner", listener, new AdsCallback() {
            @Override
            public void onAds(List<AdData> ads) {
                listener.onBannerAdLoad(new BannerAdImpl(ads.get(0)));
            }
        });
    }

    @Override
    public void loadInterstitialAd(DspAdRequest request, final InterstitialAdListener listener) {
        load(request, "interstitial", listener, new AdsCallback() {
            @Override
            public void onAds(List<AdData> ads) {
                listener.onInterstitialAdLoad(new InterstitialAdImpl(ads.get(0)));
            }
        });
    }

    @Override
    public void loadRewardVideoAd(DspAdRequest request, final RewardVideoAdListener listener) {
        load(request, "reward_video", listener, new AdsCallback() {
            @Override
            public void onAds(List<AdData> ads) {
                listener.onRewardVideoAdLoad(new RewardVideoAdImpl(ads.get(0)));
            }
        });
    }

    @Override
    public void loadFullScreenAd(DspFullScreenAdRequest request, final FullScreenAdListener listener) {
        load(request, "full_screen", listener, new AdsCallback() {
            @Override
            public void onAds(List<AdData> ads) {
                listener.onFullScreenAdLoad(new FullScreenAdImpl(ads.get(0)));
            }
        });
    }

    @Override
    public void loadNativeExpressAd(DspAdRequest request, final NativeExpressAdListener listener) {
        load(request, "native_express", listener, new AdsCallback() {
            @Override
            public void onAds(List<AdData> ads) {
                listener.onNativeExpressAdLoad(new NativeExpressAdImpl(ads.get(0)));
            }
        });
    }

    @Override
    public void loadExpressVideoAd(DspAdRequest request, final ExpressVideoAdListener listener) {
        load(request, "express_video", listener, new AdsCallback() {
            @Override
            public void onAds(List<AdData> ads) {
                listener.onExpressVideoAdLoad(new ExpressVideoAdImpl(ads.get(0)));
            }
        });
    }

    @Override
    public void loadNativeAd(DspNativeAdRequest request, final NativeAdListener listener) {
        load(request, "native", listener, new AdsCallback() {
            @Override
            public void onAds(List<AdData> ads) {
                // Native is the only format that wraps every usable ad, in the order the server
                // sent them.
                List<DspNativeAd> nativeAds = new ArrayList<>();
                for (AdData adData : ads) {
                    nativeAds.add(new NativeAdImpl(adData));
                }
                listener.onNativeAdLoad(nativeAds);
            }
        });
    }

    private void load(DspAdRequest request, String format, final LoadListener listener, final AdsCallback callback) {
        // The address is read on every load, so it reflects the last init call.
        HttpUrl server = HttpUrl.parse(ConfigManager.getInstance().getServerUrl() + "/ad");
        if (server == null) {
            // An address HttpUrl cannot parse fails at once with the network code, and no request
            // is sent.
            fail(listener, ERROR_NETWORK, "ad server not set");
            return;
        }
        // Values are percent-encoded; for example, a banner request for position 123 becomes
        // <server>/ad?posId=123&format=banner.
        HttpUrl.Builder url = server.newBuilder()
                .addQueryParameter("posId", request.posId)
                .addQueryParameter("format", format);
        // Only native requests carry userId and appId, and each is sent only when it is not empty.
        if (request instanceof DspNativeAdRequest) {
            DspNativeAdRequest nativeAdRequest = (DspNativeAdRequest) request;
            if (!TextUtils.isEmpty(nativeAdRequest.userId)) {
                url.addQueryParameter("userId", nativeAdRequest.userId);
            }
            if (!TextUtils.isEmpty(nativeAdRequest.appId)) {
                url.addQueryParameter("appId", nativeAdRequest.appId);
            }
        }
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A lost connection or a timeout reaches the listener as 2001, with the
                // exception's simple class name and message.
                fail(listener, ERROR_NETWORK, ErrorLogger.getErrorMessage(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The answer must be a JSON object with an integer code; a non-object body or
                    // a missing field throws and is reported below as 2002.
                    JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    int code = answer.get("code").getAsInt();
                    // Any non-zero server code goes to the listener unchanged, together with the
                    // server's msg; if msg is missing, the load fails as 2002 instead.
                    if (code != 0) {
                        fail(listener, code, answer.get("msg").getAsString());
                        return;
                    }
                    final List<AdData> ads = new ArrayList<>();
                    // A missing or null ads field makes fromJson return null and the loop throw,
                    // which also ends as 2002.
                    for (AdData adData : gson.fromJson(answer.get("ads"), AdData[].class)) {
                        // the click action is chosen by material.type, so an ad without it is unusable
                        if (adData.material != null && adData.material.type != null) {
                            ads.add(adData);
                        }
                    }
                    // For example, if two of three answered ads lack material.type, one ad is
                    // delivered; if all three lack it, the load fails with 2002 "no usable ad".
                    if (ads.isEmpty()) {
                        fail(listener, ERROR_DATA, "no usable ad");
                        return;
                    }
                    // OkHttp runs onResponse on a background thread, so adapter construction and
                    // the listener call are posted to the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onAds(ads);
                            } catch (Throwable e) {
                                ErrorLogger.log(e);
                                // An adapter constructor or callback that throws becomes a load
                                // error instead of crashing the main thread; it is reported
                                // directly, not through fail, so it is not debug-logged.
                                listener.onLoadError(ERROR_DATA, ErrorLogger.getErrorMessage(e));
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Any parse or mapping failure on the background thread becomes 2002, with the
                    // exception's name and message.
                    fail(listener, ERROR_DATA, ErrorLogger.getErrorMessage(e));
                } finally {
                    // Closes the response on every path, including the early returns after fail.
                    response.close();
                }
            }
        });
    }

    /**
     * Shared error path: logs when debug logging is on, then posts onLoadError so the listener
     * hears errors sent here on the main thread.
     */
    private void fail(final LoadListener listener, final int code, final String message) {
        if (Dsp.isDebugLogEnable()) {
            Log.d("IPDDsp", "load error " + code + " " + message);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadError(code, message);
            }
        });
    }
}

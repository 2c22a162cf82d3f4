/*
 * Implements the app's load calls by trying the configured channel entries of a position id one
 * after another until one succeeds. Each supported call creates an anonymous Load that filters the
 * entries of slots down to the channels that ad type can serve, then next() starts the first. A
 * loader reports back through the Load's dispatcher or callback methods, and each failure stores
 * its code and starts the following entry. start picks the loader class by channel code, and done
 * casts the winning loader to the ad type the listener expects. Unsupported ad types fail at once
 * with NO_CHANNEL.
 */
package com.garlaren.ipdsdk.internal.sdk;

import android.app.Activity;

import com.garlaren.ipdsdk.ad.IPDContentAd;
import com.garlaren.ipdsdk.ad.IPDFullScreenAd;
import com.garlaren.ipdsdk.ad.IPDInterstitialAd;
import com.garlaren.ipdsdk.ad.IPDNativeAd;
import com.garlaren.ipdsdk.ad.IPDNewsAd;
import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.api.IPDAdLoadManager;
import com.garlaren.ipdsdk.internal.banner.DspBannerAdLoader;
import com.garlaren.ipdsdk.internal.callback.AdCallback;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.content.ContentAdLoader;
import com.garlaren.ipdsdk.internal.content.KsContentAdLoader;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;
import com.garlaren.ipdsdk.internal.fullscreenads.InterstitialAdProvider;
import com.garlaren.ipdsdk.internal.fullscreenads.RewardedAdProvider;
import com.garlaren.ipdsdk.internal.fullscreenads.RewardedInterstitialAdProvider;
import com.garlaren.ipdsdk.internal.loader.AdLoadCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoader;
import com.garlaren.ipdsdk.internal.log.AdLogger;
import com.garlaren.ipdsdk.internal.nativead.DspNativeAdLoader;
import com.garlaren.ipdsdk.internal.nativead.GdtNativeAdLoader;
import com.garlaren.ipdsdk.internal.nativead.KsNativeLoader;
import com.garlaren.ipdsdk.internal.nativead.YmFeedListNativeLoader;
import com.garlaren.ipdsdk.internal.news.NewsAdProvider;
import com.garlaren.ipdsdk.internal.news.WapNewsAdProvider;
import com.garlaren.ipdsdk.internal.request.AdRequestConfig;
import com.garlaren.ipdsdk.internal.request.ChannelRequest;
import com.garlaren.ipdsdk.internal.rewarded.InterstitialAdSlot;
import com.garlaren.ipdsdk.internal.rewarded.RewardedAdSlot;
import com.garlaren.ipdsdk.internal.rewarded.RewardedInterstitialSlot;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes each load to the channel loaders of the position id's entries in the slot settings.
 * Ad types without channel code answer NO_CHANNEL.
 */
public class IPDAdLoadManagerImpl implements IPDAdLoadManager {
    /**
     * Codes reported when the position id has no settings entry, and when no entry serves the
     * requested ad type.
     */
    public static final int NO_SLOT = 72003;
    public static final int NO_CHANNEL = 72004;
    public static final String NO_SLOT_MSG = "广告位未配置";
    public static final String NO_CHANNEL_MSG = "无可用渠道";
    public static final String DSP_NATIVE = "-704";

    /**
     * Position id to its ordered channel entries, the same shape AdConfig.read returns; it starts
     * empty, so every load fails with NO_SLOT until it is filled.
     */
    public Map<String, List<AdConfig>> slots = new HashMap<>();

    /**
     * One failure callback shape shared by every app listener, so Load can take
     * listener::onIPDAdLoadFail whatever the ad type.
     */
    public interface FailListener {
        void onIPDAdLoadFail(int code, String msg, String ext);
    }

    /**
     * One load of a position id: starts its entries of the given channels in order. The first
     * success goes to the app; when no entry is left, the last failure does, with the channel
     * that gave it as ext.
     */
    public abstract class Load implements AdEventDispatcher, AdLoadCallback<Object> {
        public final String posId;
        public final FailListener fail;
        /**
         * Entries not yet tried, in slot settings order; next() removes them from the front.
         */
        public final List<AdConfig> entries = new ArrayList<>();
        /**
         * Defaults reported when the slot exists but no entry matches the channels: NO_CHANNEL
         * with a null ext.
         */
        public int code = NO_CHANNEL;
        public String msg = NO_CHANNEL_MSG;
        public String ext;

        /**
         * An inner class, so it reads the manager's slots at construction; entries is a filtered
         * copy, so later changes to slots do not affect a Load already built.
         */
        public Load(String posId, FailListener fail, String... channels) {
            this.posId = posId;
            this.fail = fail;
            List<AdConfig> configs = slots.get(posId);
            if (configs == null) {
                // An unknown position id leaves entries empty, so the first next() reports NO_SLOT
                // at once.
                code = NO_SLOT;
                msg = NO_SLOT_MSG;
                return;
            }
            for (AdConfig config : configs) {
                // Filtering keeps the order of the settings file, not the order of channels: with
                // entries A, B and channels B, A, A is still tried first.
                if (Arrays.asList(channels).contains(config.channel)) {
                    entries.add(config);
                }
            }
        }

        public void next() {
            if (entries.isEmpty()) {
                // Reached on the first call when nothing matched, or after the last entry failed;
                // the listener then gets the most recent failure.
                fail.onIPDAdLoadFail(code, msg, ext);
                return;
            }
            // Because the entry is removed before it starts, a failure reported from inside start
            // moves on to the following entry, not the same one.
            AdConfig config = entries.remove(0);
            try {
                start(config);
            } catch (Throwable e) {
                AdLogger.error(config.channel, "load error", e);
                onLoadFailed(config, 72002, config.channel + "_" + e.getClass().getSimpleName());
            }
        }

        public abstract void start(AdConfig config);

        /**
         * Receives the winning loader or provider; each call site casts it to its ad type.
         */
        public abstract void done(Object loader);

        @Override
        public void onLoadSuccess(AdConfig config, AdLoader loader) {
            // A success ends the load: the remaining entries are never started.
            done(loader);
        }

        @Override
        public void onLoadFailed(AdConfig config, int code, String msg) {
            // Each failure overwrites the previous one, so the app sees only the final entry's
            // code, message and channel.
            this.code = code;
            this.msg = msg;
            this.ext = config.channel;
            // Recursive: a chain of synchronous failures nests one next() call per entry.
            next();
        }

        @Override
        public void onSuccess(AdConfig config, Object provider) {
            // Content and news providers report through this path, so both paths end in done.
            done(provider);
        }

        @Override
        public void onError(AdConfig config, int code, String msg, boolean retry) {
            // The retry flag is not consulted; every error moves on to the next entry.
            onLoadFailed(config, code, msg);
        }
    }

    @Override
    public void loadSplashAd(Activity activity, IPDSplashAdRequest request, SplashAdLoadListener listener) {
        // Fails synchronously, before the method returns.
        listener.onIPDAdLoadFail(NO_CHANNEL, NO_CHANNEL_MSG, null);
    }

    @Override
    public void loadRewardVideo(Activity activity, IPDRewardVideoRequest request, final RewardVideoLoadListener listener) {
        // Reward video loads always ask for one ad and carry the request's user id and extra.
        final AdRequestConfig options = new AdRequestConfig(1, request.getUserId(), request.getExtra());
        new Load(request.getPosId(), listener::onIPDAdLoadFail, RewardedAdSlot.AD_CODE, InterstitialAdSlot.AD_CODE, RewardedInterstitialSlot.AD_CODE) {
            @Override
            public void start(AdConfig config) {
                // A new holder for each entry, so each attempt's slot has its own listener
                // storage.
                AdCallback<IPDRewardVideo.InteractionListener> callback = new AdCallback<>();
                if (RewardedAdSlot.AD_CODE.equals(config.channel)) {
                    // Each slot gets this Load as its dispatcher, so its result comes back to
                    // onLoadSuccess or onLoadFailed.
                    new RewardedAdSlot(this, callback, posId, config, options).load();
                } else if (InterstitialAdSlot.AD_CODE.equals(config.channel)) {
                    new InterstitialAdSlot(this, callback, posId, config, options).load();
                } else {
                    new RewardedInterstitialSlot(this, callback, posId, config, options).load();
                }
            }

            @Override
            public void done(Object loader) {
                // The slot itself is the IPDRewardVideo handed to the app.
                listener.onIPDAdLoadSuccess(posId, (IPDRewardVideo) loader);
            }
        }.next();
    }

    /**
     * Starts the full-screen provider of a channel entry; each is both an interstitial and a
     * full-screen ad.
     */
    public static void loadFullScreenProvider(Load load, AdConfig config) {
        AdCallback<Object> callback = new AdCallback<>();
        // Any entry that matches neither of the first two codes gets RewardedAdProvider; the
        // Load's channel filter limits this to that provider's code.
        if (InterstitialAdProvider.platformCode.equals(config.channel)) {
            new InterstitialAdProvider(load, callback, load.posId, config).load();
        } else if (RewardedInterstitialAdProvider.platformCode.equals(config.channel)) {
            new RewardedInterstitialAdProvider(load, callback, load.posId, config).load();
        } else {
            new RewardedAdProvider(load, callback, load.posId, config).load();
        }
    }

    @Override
    public void loadInterstitialAd(Activity activity, IPDInterstitialAdRequest request, final InterstitialAdLoadListener listener) {
        // Same three channels as loadFullScreenAd; only the cast in done differs.
        new Load(request.getPosId(), listener::onIPDAdLoadFail, InterstitialAdProvider.platformCode, RewardedInterstitialAdProvider.platformCode, RewardedAdProvider.platformCode) {
            @Override
            public void start(AdConfig config) {
                loadFullScreenProvider(this, config);
            }

            @Override
            public void done(Object loader) {
                listener.onIPDAdLoadSuccess(posId, (IPDInterstitialAd) loader);
            }
        }.next();
    }

    @Override
    public void loadFullScreenAd(Activity activity, IPDFullScreenAdRequest request, final FullScreenAdLoadListener listener) {
        new Load(request.getPosId(), listener::onIPDAdLoadFail, InterstitialAdProvider.platformCode, RewardedInterstitialAdProvider.platformCode, RewardedAdProvider.platformCode) {
            @Override
            public void start(AdConfig config) {
                loadFullScreenProvider(this, config);
            }

            @Override
            public void done(Object loader) {
                // The same provider object is cast to IPDFullScreenAd here.
                listener.onIPDAdLoadSuccess(posId, (IPDFullScreenAd) loader);
            }
        }.next();
    }

    @Override
    public void loadBannerAd(Activity activity, final IPDBannerAdRequest request, final BannerAdLoadListener listener) {
        new Load(request.getPosId(), listener::onIPDAdLoadFail, DspBannerAdLoader.CODE) {
            @Override
            public void start(AdConfig config) {
                // The banner loader receives the whole request rather than an AdRequestConfig.
                new DspBannerAdLoader(this, request, config).load();
            }

            @Override
            public void done(Object loader) {
                // The banner loader is asked for its ad rather than being handed over itself.
                listener.onIPDAdLoadSuccess(posId, ((DspBannerAdLoader) loader).getAd());
            }
        }.next();
    }

    /**
     * Starts the native loader of a channel entry; list loads take up to the request's ad count.
     */
    public static void loadNative(Load load, AdConfig config, IPDNativeAdRequest request, boolean list) {
        // customData is null for native loads; the ad count comes straight from the request.
        AdRequestConfig options = new AdRequestConfig(request.adCount, request.getUserId(), null);
        if (KsNativeLoader.ERROR_CODE.equals(config.channel)) {
            new KsNativeLoader(load, load.posId, request.getUserId(), config, options, list).load();
        } else if (GdtNativeAdLoader.ERROR_CODE.equals(config.channel)) {
            new GdtNativeAdLoader(load, load.posId, request.getUserId(), config, options, list).load();
        } else if (DSP_NATIVE.equals(config.channel)) {
            // The DSP loader is built without the options, so it does not receive the ad count.
            new DspNativeAdLoader(load, load.posId, request.getUserId(), config, list).load();
        } else {
            // After filtering, only YmFeedListNativeLoader.ERROR_CODE reaches this branch.
            new YmFeedListNativeLoader(load, load.posId, request.getUserId(), config, options, list).load();
        }
    }

    @SuppressWarnings("unchecked")
    public static List<IPDNativeAd> nativeAds(Object loader) {
        // Native loaders of every channel expose their ads through the loader package's getAds, as
        // a list.
        return ((com.garlaren.ipdsdk.internal.loader.AdCallback<List<IPDNativeAd>>) loader).getAds();
    }

    @Override
    public void loadNativeAd(final IPDNativeAdRequest request, final NativeAdLoadListener listener) {
        new Load(request.getPosId(), listener::onIPDAdLoadFail, KsNativeLoader.ERROR_CODE, GdtNativeAdLoader.ERROR_CODE, DSP_NATIVE, YmFeedListNativeLoader.ERROR_CODE) {
            @Override
            public void start(AdConfig config) {
                loadNative(this, config, request, false);
            }

            @Override
            public void done(Object loader) {
                // The single-ad call loads with list false and hands over the first element of the
                // list.
                listener.onIPDAdLoadSuccess(posId, nativeAds(loader).get(0));
            }
        }.next();
    }

    @Override
    public void loadNativeAdList(final IPDNativeAdRequest request, final NativeAdListLoadListener listener) {
        new Load(request.getPosId(), listener::onIPDAdLoadFail, KsNativeLoader.ERROR_CODE, GdtNativeAdLoader.ERROR_CODE, DSP_NATIVE, YmFeedListNativeLoader.ERROR_CODE) {
            @Override
            public void start(AdConfig config) {
                loadNative(this, config, request, true);
            }

            @Override
            public void done(Object loader) {
                // The whole list goes to the app.
                listener.onIPDAdLoadSuccess(posId, nativeAds(loader));
            }
        }.next();
    }

    @Override
    public void loadNativeExpressAd(IPDNativeExpressAdRequest request, NativeExpressAdLoadListener listener) {
        // Native express, draw, voice, mini program, novel and H5 loads likewise fail at once with
        // a null ext.
        listener.onIPDAdLoadFail(NO_CHANNEL, NO_CHANNEL_MSG, null);
    }

    @Override
    public void loadNativeExpressAdList(IPDNativeExpressAdRequest request, NativeExpressAdListLoadListener listener) {
        listener.onIPDAdLoadFail(NO_CHANNEL, NO_CHANNEL_MSG, null);
    }

    @Override
    public void loadDrawAd(IPDDrawAdRequest request, DrawAdLoadListener listener) {
        listener.onIPDAdLoadFail(NO_CHANNEL, NO_CHANNEL_MSG, null);
    }

    @Override
    public void loadDrawAdList(IPDDrawAdRequest request, DrawAdListLoadListener listener) {
        listener.onIPDAdLoadFail(NO_CHANNEL, NO_CHANNEL_MSG, null);
    }

    /**
     * Content loads by page type: 1 content page, 2 feed, 3 horizontal feed, 5 horizontal news.
     */
    public void loadContent(IPDContentAdRequest request, final ContentAdLoadListener listener, final int adType) {
        // Two channel codes; adType is passed unchanged to whichever loader starts.
        new Load(request.getPosId(), listener::onIPDAdLoadFail, KsContentAdLoader.TAG, ContentAdLoader.TAG) {
            @Override
            public void start(AdConfig config) {
                if (KsContentAdLoader.TAG.equals(config.channel)) {
                    // ChannelRequest re-exposes the entry's id and settings as channelPosId and
                    // params for the content loaders.
                    new KsContentAdLoader(this, posId, new ChannelRequest(config), adType).load();
                } else {
                    new ContentAdLoader(this, posId, new ChannelRequest(config), adType).load();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void done(Object loader) {
                // Content loaders hand back an IPDContentAd through getAd.
                listener.onIPDAdLoadSuccess(posId, ((com.garlaren.ipdsdk.internal.loader.AdCallback<IPDContentAd>) loader).getAd());
            }
        }.next();
    }

    @Override
    public void loadContentAd(IPDContentAdRequest request, ContentAdLoadListener listener) {
        loadContent(request, listener, 1);
    }

    @Override
    public void loadContentFeedAd(IPDContentAdRequest request, ContentAdLoadListener listener) {
        loadContent(request, listener, 2);
    }

    @Override
    public void loadContentHorizontalAd(IPDContentAdRequest request, ContentAdLoadListener listener) {
        loadContent(request, listener, 3);
    }

    @Override
    public void loadContentHorizontalNews(IPDContentAdRequest request, ContentAdLoadListener listener) {
        loadContent(request, listener, 5);
    }

    @Override
    public void loadNewsAd(final IPDNewsAdRequest request, final NewsAdLoadListener listener) {
        new Load(request.getPosId(), listener::onIPDAdLoadFail, NewsAdProvider.ERROR_TAG, WapNewsAdProvider.ERROR_TAG) {
            @Override
            public void start(AdConfig config) {
                if (NewsAdProvider.ERROR_TAG.equals(config.channel)) {
                    // Both news providers take the whole request, with this Load as their
                    // callback.
                    new NewsAdProvider(request, config, this).load();
                } else {
                    new WapNewsAdProvider(request, config, this).load();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void done(Object loader) {
                // News providers expose their ad through getNewsAd.
                listener.onIPDAdLoadSuccess(posId, ((com.garlaren.ipdsdk.internal.loader.AdCallback<IPDNewsAd>) loader).getNewsAd());
            }
        }.next();
    }

    @Override
    public void loadVoiceAd(IPDVoiceAdRequest request, VoiceAdLoadListener listener) {
        listener.onIPDAdLoadFail(NO_CHANNEL, NO_CHANNEL_MSG, null);
    }

    @Override
    public void loadWXMiniProgram(IPDWXMiniProgramRequest request, WXMiniProgramLoadListener listener) {
        listener.onIPDAdLoadFail(NO_CHANNEL, NO_CHANNEL_MSG, null);
    }

    @Override
    public void loadNovelAd(Activity activity, IPDNovelAdRequest request, NovelAdLoadListener listener) {
        listener.onIPDAdLoadFail(NO_CHANNEL, NO_CHANNEL_MSG, null);
    }

    @Override
    public void loadHH5Page(IPDH5PageRequest request, H5PageLoadListener listener) {
        listener.onIPDAdLoadFail(NO_CHANNEL, NO_CHANNEL_MSG, null);
    }
}

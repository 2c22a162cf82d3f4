/*
 * Loads and shows one Google Mobile Ads interstitial for an ad slot, reporting load results
 * through AdEventDispatcher and show events through AdCallback. loadAd posts the request to the
 * main thread and stores the returned InterstitialAd in interstitialAd. showAd attaches a
 * FullScreenContentCallback and shows that ad. The field is cleared on load failure, on dismissal
 * or on a failed show, so loadAd must succeed before showAd and each loaded ad can be shown once.
 * Unlike the rewarded providers, this one grants the reward when the ad is dismissed.
 */
package com.garlaren.ipdsdk.internal.fullscreenads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.garlaren.ipdsdk.ad.IPDRewardListener;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.callback.AdCallback;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.internal.log.AdLogger;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;

public class InterstitialAdProvider extends BaseFullScreenAdProvider {
    /**
     * Holds the loaded ad; it is null before a successful load and after a failed load, a
     * dismissal or a failed show.
     */
    public InterstitialAd interstitialAd;
    /**
     * Prefixes log entries and the detail text of 72002 and 73002 failures, e.g. "-322_context is
     * null".
     */
    public static final String platformCode = "-322";

    public InterstitialAdProvider(AdEventDispatcher eventDispatcher, AdCallback<Object> callback, String posId, AdConfig adConfig) {
        super(eventDispatcher, callback, posId, adConfig);
    }

    @Override
    public void loadAd() {
        // The load runs in a Runnable posted to the main looper, so loadAd returns at once and
        // results arrive later through eventDispatcher.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String message = "";
                Context context = IPDImpl.getInstance().getContext();
                if (context != null) {
                    try {
                        // The ad unit id comes from adConfig.posId, not from the posId passed to
                        // the constructor.
                        InterstitialAd.load(context, adConfig.posId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                if (eventDispatcher != null) {
                                    // The ad is stored only when a dispatcher exists; with a null
                                    // eventDispatcher it is dropped and isValid stays false.
                                    InterstitialAdProvider.this.interstitialAd = interstitialAd;
                                    eventDispatcher.onLoadSuccess(adConfig, InterstitialAdProvider.this);
                                }
                            }

                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                InterstitialAdProvider.this.interstitialAd = null;
                                if (eventDispatcher != null) {
                                    eventDispatcher.onLoadFailed(adConfig, loadAdError.getCode(), loadAdError.getMessage());
                                    // The same code and message also go to AdErrorReporter, but
                                    // only when a dispatcher exists.
                                    AdErrorReporter.report(adConfig, 4, loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }
                        });
                        // Returning here means the shared 72002 failure below runs only when load
                        // throws or the context is null; asynchronous load errors go through
                        // onAdFailedToLoad instead.
                        return;
                    } catch (Throwable e) {
                        AdLogger.error(platformCode, "InterstitialAd.load error", e);
                        // Only the exception's simple class name reaches the failure detail, e.g.
                        // "-322_NullPointerException"; the stack trace goes to AdLogger.
                        message = "_" + e.getClass().getSimpleName();
                    }
                } else {
                    message = "_context is null";
                }
                if (eventDispatcher != null) {
                    eventDispatcher.onLoadFailed(adConfig, 72002, platformCode + message);
                }
            }
        });
    }

    public final void showAd(final Activity activity) {
        if (isValid()) {
            try {
                // The content callback is set before show so that impression, click, dismiss and
                // failure events from this showing reach callback.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdClicked() {
                        if (callback != null) {
                            callback.onAdClicked(adConfig);
                        }
                    }

                    public void onAdDismissedFullScreenContent() {
                        // A shown ad is used up: a later showAd reports 73003.
                        interstitialAd = null;
                        if (callback != null) {
                            // The interstitial has no earned-reward event, so onReward with null
                            // is sent on every dismissal, always before onAdClosed.
                            callback.onReward(adConfig, null);
                            callback.onAdClosed(adConfig);
                        }
                    }

                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        if (callback != null) {
                            callback.onShowFailed(adConfig, adError.getCode(), adError.getMessage(), "onAdFailedToShowFullScreenContent");
                            AdErrorReporter.report(adConfig, 4, adError.getCode(), adError.getMessage());
                        }
                        // Cleared after reporting, so isValid turns false and a retry needs a
                        // fresh loadAd.
                        interstitialAd = null;
                    }

                    public void onAdImpression() {
                        if (callback != null) {
                            // The impression event, not onAdShowedFullScreenContent, is what
                            // drives onAdShown.
                            callback.onAdShown(adConfig);
                        }
                    }

                    public void onAdShowedFullScreenContent() {

                    }
                });
                interstitialAd.show(activity);
            } catch (Throwable e) {
                // Any Throwable from attaching the callback or from show becomes a 73002 show
                // failure, with the platform code and the exception's simple class name as detail.
                AdLogger.error(platformCode, "show error", e);
                if (callback != null) {
                    callback.onShowFailed(adConfig, 73002, "播放错误，请重新请求", platformCode + "_" + e.getClass().getSimpleName());
                }
            }
        } else {
            // No loaded ad, whether never loaded, failed or already shown, yields 73003 without
            // touching the ad SDK.
            if (callback != null) {
                callback.onShowFailed(adConfig, 73003, "广告过期，请重新请求", "isAdEnable == false");
            }
        }
    }

    /**
     * Only checks that an ad was loaded and not yet dismissed; it does not check expiry.
     */
    public final boolean isValid() {
        return interstitialAd != null;
    }

    @Override
    public void showInterstitialAd(@NonNull Activity activity) {
        // All three show entry points delegate to showAd, so they behave identically.
        showAd(activity);
    }

    public void showInterstitialAdAsPopup(@NonNull Activity activity) {
        showAd(activity);
    }

    @Override
    public void showFullScreenAd(@NonNull Activity activity) {
        showAd(activity);
    }

    @Override
    public void setRewardListener(@NonNull IPDRewardListener listener) {
        // The listener is handed to callback; with a null callback it is ignored.
        if (callback != null) {
            callback.setRewardListener(listener);
        }
    }

    public int getRewardLevel() {
        // Returns 0, where the rewarded providers return 1.
        return 0;
    }
}

/*
 * Loads and shows one Google Mobile Ads rewarded interstitial for an ad slot, following the same
 * flow as the rewarded provider. loadAd posts RewardedInterstitialAd.load to the main thread,
 * stores the result in rewardedInterstitialAd and reports through eventDispatcher. showAd attaches
 * a FullScreenContentCallback, then shows the ad with an earned-reward listener, and forwards each
 * event to callback. The stored ad is dropped on load failure, dismissal or a failed show, so
 * every show needs its own successful load. The reward comes only from the earned-reward listener,
 * never from closing the ad.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.garlaren.ipdsdk.ad.IPDRewardListener;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.callback.AdCallback;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.internal.log.AdLogger;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;

public class RewardedInterstitialAdProvider extends BaseFullScreenAdProvider {
    /**
     * The single loaded ad; it is set by onAdLoaded and set back to null by load failure,
     * dismissal and show failure.
     */
    public RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Used as the log tag and as the prefix of 72002 and 73002 detail strings, e.g. "-323_context
     * is null".
     */
    public static final String platformCode = "-323";

    public RewardedInterstitialAdProvider(AdEventDispatcher eventDispatcher, AdCallback<Object> callback, String posId, AdConfig adConfig) {
        super(eventDispatcher, callback, posId, adConfig);
    }

    @Override
    public void loadAd() {
        // The request is posted to the main looper, so the caller gets control back before any
        // load result exists.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String message = "";
                Context context = IPDImpl.getInstance().getContext();
                if (context != null) {
                    try {
                        // Loads with adConfig.posId as the ad unit id, not the posId given to the
                        // constructor.
                        RewardedInterstitialAd.load(context, adConfig.posId, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                                if (eventDispatcher != null) {
                                    // Only kept when eventDispatcher is non-null; otherwise the ad
                                    // is lost and isValid remains false.
                                    RewardedInterstitialAdProvider.this.rewardedInterstitialAd = rewardedInterstitialAd;
                                    eventDispatcher.onLoadSuccess(adConfig, RewardedInterstitialAdProvider.this);
                                }
                            }

                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                RewardedInterstitialAdProvider.this.rewardedInterstitialAd = null;
                                if (eventDispatcher != null) {
                                    eventDispatcher.onLoadFailed(adConfig, loadAdError.getCode(), loadAdError.getMessage());
                                    // Also passed to AdErrorReporter with the same code and
                                    // message, only when a dispatcher exists.
                                    AdErrorReporter.report(adConfig, 4, loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }
                        });
                        // After a call that did not throw, the method ends here and any later
                        // failure is delivered through onAdFailedToLoad rather than the 72002 path
                        // below.
                        return;
                    } catch (Throwable e) {
                        AdLogger.error(platformCode, "RewardedInterstitialAd.load error", e);
                        // The detail keeps only the exception's simple class name, e.g.
                        // "-323_SecurityException"; AdLogger gets the full throwable.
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
                // Must be set before show so that this showing's events go to callback.
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdClicked() {
                        if (callback != null) {
                            callback.onAdClicked(adConfig);
                        }
                    }

                    public void onAdDismissedFullScreenContent() {
                        // A shown ad is used up: a later showAd reports 73003.
                        rewardedInterstitialAd = null;
                        if (callback != null) {
                            // Closing sends only onAdClosed; a reward, if any, has already come
                            // through the listener passed to show.
                            callback.onAdClosed(adConfig);
                        }
                    }

                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        if (callback != null) {
                            callback.onShowFailed(adConfig, adError.getCode(), adError.getMessage(), "onAdFailedToShowFullScreenContent");
                            AdErrorReporter.report(adConfig, 4, adError.getCode(), adError.getMessage());
                        }
                        // Cleared after the failure is reported, so showAd reports 73003 until
                        // loadAd succeeds again.
                        rewardedInterstitialAd = null;
                    }

                    public void onAdImpression() {
                        if (callback != null) {
                            callback.onAdShown(adConfig);
                        }
                    }

                    public void onAdShowedFullScreenContent() {

                    }
                });
                // Shown with an earned-reward listener; the RewardItem is not read and onReward is
                // always called with null.
                rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        if (callback != null) {
                            callback.onReward(adConfig, null);
                        }
                    }
                });
            } catch (Throwable e) {
                // Any Throwable from attaching the callback or from show is turned into a 73002
                // show failure with the platform code and class name as detail.
                AdLogger.error(platformCode, "show error", e);
                if (callback != null) {
                    callback.onShowFailed(adConfig, 73002, "播放错误，请重新请求", platformCode + "_" + e.getClass().getSimpleName());
                }
            }
        } else {
            // No ad is held, because it was never loaded, its load failed or it was already shown
            // or failed to show.
            if (callback != null) {
                callback.onShowFailed(adConfig, 73003, "广告过期，请重新请求", "isAdEnable == false");
            }
        }
    }

    /**
     * Only checks that an ad was loaded and not yet dismissed; it does not check expiry.
     */
    public final boolean isValid() {
        return rewardedInterstitialAd != null;
    }

    @Override
    public void showInterstitialAd(@NonNull Activity activity) {
        // Each of the three show methods simply calls showAd.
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
        // The listener goes to callback; a null callback leaves it unset.
        if (callback != null) {
            callback.setRewardListener(listener);
        }
    }

    public int getRewardLevel() {
        // Returns 1, the same value as the rewarded provider.
        return 1;
    }
}

/*
 * Wraps a Google Mobile Ads rewarded interstitial as an ad slot that loads one ad, attaches
 * server-side verification data to it and plays it through rewarded-video callbacks. loadAd posts
 * the load to the main looper and reports the result to the event dispatcher. showRewardVideo
 * plays the ad held in rewardedInterstitialAd and passes its impression, click, error, close and
 * earned-reward events to the callback. That field is the only state the load and show paths
 * share: a load sets it, and a failed load, a failed show or a dismissal clears it, so a show
 * needs a fresh successful load each time.
 */
package com.garlaren.ipdsdk.internal.rewarded;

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
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.internal.callback.AdCallback;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.internal.log.AdLogger;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.request.AdRequestConfig;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;

public class RewardedInterstitialSlot extends AdSlotBase {
    /**
     * Used as the logger tag and as the prefix of error detail strings, for example "-222_context
     * is null".
     */
    public static final String AD_CODE = "-222";
    /**
     * Holds the last loaded ad, where null means none is ready; the load callbacks and the show
     * callbacks both write it.
     */
    public RewardedInterstitialAd rewardedInterstitialAd;

    public RewardedInterstitialSlot(AdEventDispatcher adEventDispatcher, AdCallback<IPDRewardVideo.InteractionListener> adCallback, String posId, AdConfig adConfig, AdRequestConfig adRequestConfig) {
        super(adEventDispatcher, adCallback, posId, adConfig, adRequestConfig);
        // Puts an entry in the shared params map; the reward path here passes null to onReward,
        // not params.
        this.params.put("type", 2);
    }

    /**
     * True while a loaded ad is held. onAdLoaded sets it; a failed load, a failed show or a
     * dismissal resets it to null.
     */
    public boolean isValid() {
        return rewardedInterstitialAd != null;
    }

    /**
     * Returns at once, because the load runs later on the main thread and its outcome reaches the
     * caller only through eventDispatcher.
     */
    @Override
    public void loadAd() {
        // The Google Mobile Ads load call is made on the main thread, so the work is posted there
        // whichever thread calls loadAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String message;
                Context context = IPDImpl.getInstance().getContext();
                if (context != null) {
                    try {
                        RewardedInterstitialAd.load(context, RewardedInterstitialSlot.this.config.unitId, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                                // With no dispatcher set, the loaded ad is neither configured nor
                                // kept, so isValid stays false.
                                if (RewardedInterstitialSlot.this.eventDispatcher != null) {
                                    // The verification options are built from options.customData
                                    // and options.userId and set before the ad is stored and
                                    // success is dispatched, so they are in place even if a
                                    // listener shows the ad right away.
                                    rewardedInterstitialAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setCustomData(RewardedInterstitialSlot.this.options.customData).setUserId(RewardedInterstitialSlot.this.options.userId).build());
                                    RewardedInterstitialSlot.this.rewardedInterstitialAd = rewardedInterstitialAd;
                                    RewardedInterstitialSlot.this.eventDispatcher.onLoadSuccess(RewardedInterstitialSlot.this.config, RewardedInterstitialSlot.this);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Cleared before anything else, so a failed reload also drops an
                                // ad loaded earlier.
                                RewardedInterstitialSlot.this.rewardedInterstitialAd = null;
                                if (RewardedInterstitialSlot.this.eventDispatcher != null) {
                                    RewardedInterstitialSlot.this.eventDispatcher.onLoadFailed(RewardedInterstitialSlot.this.config, loadAdError.getCode(), loadAdError.getMessage());
                                    // The failure goes to both the dispatcher and the error
                                    // reporter, with the SDK's own code and message.
                                    AdErrorReporter.report(RewardedInterstitialSlot.this.config, 4, loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }
                        });
                        // Once the load has started it reports through its callback, so the
                        // fallback failure below is skipped.
                        return;
                    } catch (Throwable th) {
                        AdLogger.error(RewardedInterstitialSlot.AD_CODE, "RewardedAd.load error", th);
                        // Only the exception's simple class name goes into the detail; for
                        // example, an IllegalStateException gives "_IllegalStateException".
                        message = "_" + th.getClass().getSimpleName();
                    }
                } else {
                    message = "_context is null";
                }
                // Reached when the context is null or the load call threw; the failure is code
                // 72002 with detail AD_CODE plus the suffix, for example
                // "-222_IllegalStateException".
                if (RewardedInterstitialSlot.this.eventDispatcher != null) {
                    RewardedInterstitialSlot.this.eventDispatcher.onLoadFailed(RewardedInterstitialSlot.this.config, 72002, RewardedInterstitialSlot.AD_CODE + message);
                }
            }
        });
    }

    /**
     * Plays the held ad in the given activity; with no ad held it reports 73003 at once and shows
     * nothing.
     */
    @Override
    public void showRewardVideo(@NonNull Activity activity) {
        if (isValid()) {
            try {
                // Installed before show so that every event from this showing reaches the
                // callback; each call replaces the one set before.
                this.rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A shown ad is used up: a later show reports 73003.
                        RewardedInterstitialSlot.this.rewardedInterstitialAd = null;
                        if (RewardedInterstitialSlot.this.callback != null) {
                            RewardedInterstitialSlot.this.callback.onAdClose(RewardedInterstitialSlot.this.config);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // The error reporter runs only when a callback is set, but the field is
                        // cleared in both cases.
                        if (RewardedInterstitialSlot.this.callback != null) {
                            RewardedInterstitialSlot.this.callback.onAdError(RewardedInterstitialSlot.this.config, adError.getCode(), adError.getMessage(), "onAdFailedToShowFullScreenContent");
                            AdErrorReporter.report(RewardedInterstitialSlot.this.config, 4, adError.getCode(), adError.getMessage());
                        }
                        RewardedInterstitialSlot.this.rewardedInterstitialAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        if (RewardedInterstitialSlot.this.callback != null) {
                            RewardedInterstitialSlot.this.callback.onAdShow(RewardedInterstitialSlot.this.config);
                        }
                    }

                    // Left empty, since the callback's onAdShow comes from onAdImpression.
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdClicked() {
                        if (RewardedInterstitialSlot.this.callback != null) {
                            RewardedInterstitialSlot.this.callback.onAdClick(RewardedInterstitialSlot.this.config);
                        }
                    }
                });
                // The reward is reported from this earned-reward listener rather than from
                // dismissal, and the RewardItem's contents are not passed on.
                this.rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        if (RewardedInterstitialSlot.this.callback != null) {
                            RewardedInterstitialSlot.this.callback.onReward(RewardedInterstitialSlot.this.config, null);
                        }
                    }
                });
            } catch (Throwable th) {
                // The held ad is not cleared on this path, so isValid still returns true
                // afterwards; the detail is AD_CODE plus the exception's simple name, under code
                // 73002.
                AdLogger.error(AD_CODE, "show error", th);
                if (callback != null) {
                    callback.onAdError(this.config, 73002, "播放错误，请重新请求", AD_CODE + "_" + th.getClass().getSimpleName());
                }
            }
        } else {
            if (callback != null) {
                // Reached when no ad is held: never loaded, load failed, or an earlier show
                // failed or was dismissed.
                callback.onAdError(this.config, 73003, "广告过期，请重新请求", "isAdEnable == false");
            }
        }
    }
}

/*
 * Wraps a Google Mobile Ads rewarded ad as an ad slot that loads one ad, attaches server-side
 * verification data to it and plays it through rewarded-video callbacks. loadAd posts the load to
 * the main looper and reports the outcome to the event dispatcher. showRewardVideo plays the ad
 * held in rewardedAd and passes its impression, click, error, close and earned-reward events to
 * the callback. The rewardedAd field is the state both paths share: a load fills it, and a failed
 * load, a failed show or a dismissal empties it, so each loaded ad can be shown once.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.internal.callback.AdCallback;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.internal.log.AdLogger;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.request.AdRequestConfig;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;

public class RewardedAdSlot extends AdSlotBase {
    /**
     * Used as the logger tag and as the prefix of error detail strings, for example "-220_context
     * is null".
     */
    public static final String AD_CODE = "-220";
    /**
     * Holds the last loaded ad, where null means none is ready; the load callbacks and the show
     * callbacks both write it.
     */
    public RewardedAd rewardedAd;

    public RewardedAdSlot(AdEventDispatcher adEventDispatcher, AdCallback<IPDRewardVideo.InteractionListener> adCallback, String posId, AdConfig adConfig, AdRequestConfig adRequestConfig) {
        super(adEventDispatcher, adCallback, posId, adConfig, adRequestConfig);
        // Puts an entry in the shared params map; this slot itself passes null to onReward, not
        // params.
        this.params.put("type", 3);
    }

    /**
     * True while a loaded ad is held. onAdLoaded sets the ad, and a failed load, a failed show or
     * a dismissal clears it.
     */
    public boolean isValid() {
        return rewardedAd != null;
    }

    /**
     * Returns at once, because the load runs later on the main thread and its outcome arrives only
     * through eventDispatcher.
     */
    @Override
    public void loadAd() {
        // The Google Mobile Ads load call is made on the main thread, so the work is posted there
        // whatever thread calls loadAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String message;
                Context context = IPDImpl.getInstance().getContext();
                if (context != null) {
                    try {
                        RewardedAd.load(context, RewardedAdSlot.this.config.unitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                // With no dispatcher set, the loaded ad is dropped: neither the
                                // verification options nor the field are set, and isValid stays
                                // false.
                                if (RewardedAdSlot.this.eventDispatcher != null) {
                                    // The user id and custom data from options are attached before
                                    // the ad is stored and success is dispatched, so they are in
                                    // place even if a listener shows the ad right away.
                                    rewardedAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setCustomData(RewardedAdSlot.this.options.customData).setUserId(RewardedAdSlot.this.options.userId).build());
                                    RewardedAdSlot.this.rewardedAd = rewardedAd;
                                    RewardedAdSlot.this.eventDispatcher.onLoadSuccess(RewardedAdSlot.this.config, RewardedAdSlot.this);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Cleared before anything else, so a failed reload also drops an
                                // ad loaded earlier.
                                RewardedAdSlot.this.rewardedAd = null;
                                if (RewardedAdSlot.this.eventDispatcher != null) {
                                    RewardedAdSlot.this.eventDispatcher.onLoadFailed(RewardedAdSlot.this.config, loadAdError.getCode(), loadAdError.getMessage());
                                    AdErrorReporter.report(RewardedAdSlot.this.config, 4, loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }
                        });
                        // Once the load has started it reports through its callback, so the
                        // fallback failure below is skipped.
                        return;
                    } catch (Throwable th) {
                        AdLogger.error(RewardedAdSlot.AD_CODE, "RewardedAd.load error", th);
                        // Only the exception's simple class name goes into the detail; for
                        // example, a NullPointerException gives "_NullPointerException".
                        message = "_" + th.getClass().getSimpleName();
                    }
                } else {
                    message = "_context is null";
                }
                // Reached when the context is null or the load call threw; the failure is code
                // 72002 with detail AD_CODE plus the suffix, for example "-220_context is null".
                if (RewardedAdSlot.this.eventDispatcher != null) {
                    RewardedAdSlot.this.eventDispatcher.onLoadFailed(RewardedAdSlot.this.config, 72002, RewardedAdSlot.AD_CODE + message);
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
                // callback; a later call replaces it.
                this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A shown ad is used up: a later show reports 73003.
                        RewardedAdSlot.this.rewardedAd = null;
                        if (RewardedAdSlot.this.callback != null) {
                            RewardedAdSlot.this.callback.onAdClose(RewardedAdSlot.this.config);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // The error reporter runs only when a callback is set, but the ad is
                        // cleared in both cases.
                        if (RewardedAdSlot.this.callback != null) {
                            RewardedAdSlot.this.callback.onAdError(RewardedAdSlot.this.config, adError.getCode(), adError.getMessage(), "onAdFailedToShowFullScreenContent");
                            AdErrorReporter.report(RewardedAdSlot.this.config, 4, adError.getCode(), adError.getMessage());
                        }
                        RewardedAdSlot.this.rewardedAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        if (RewardedAdSlot.this.callback != null) {
                            RewardedAdSlot.this.callback.onAdShow(RewardedAdSlot.this.config);
                        }
                    }

                    // Left empty, since the callback's onAdShow comes from onAdImpression.
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdClicked() {
                        if (RewardedAdSlot.this.callback != null) {
                            RewardedAdSlot.this.callback.onAdClick(RewardedAdSlot.this.config);
                        }
                    }
                });
                // onReward is driven by this earned-reward listener, not by dismissal, and the
                // RewardItem itself is not passed on.
                this.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        if (RewardedAdSlot.this.callback != null) {
                            RewardedAdSlot.this.callback.onReward(RewardedAdSlot.this.config, null);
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
                // Reached when nothing was loaded, when the last load failed, or when a show
                // failed or was dismissed.
                callback.onAdError(this.config, 73003, "广告过期，请重新请求", "isAdEnable == false");
            }
        }
    }
}

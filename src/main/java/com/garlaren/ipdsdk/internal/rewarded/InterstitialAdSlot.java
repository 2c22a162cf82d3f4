/*
 * Wraps a Google Mobile Ads interstitial as an ad slot that loads one ad and plays it through the
 * rewarded-video callbacks. loadAd posts the load to the main looper and reports the outcome to
 * the event dispatcher, keeping the loaded ad in interstitialAd. showRewardVideo then plays that
 * ad and passes its impression, click, error, reward and close events to the callback. The
 * interstitialAd field is the only state the two paths share, so a show must follow a successful
 * load or it reports an error. After a dismissal or a failed show the ad is dropped, and a new
 * load is needed.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.internal.callback.AdCallback;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.internal.log.AdLogger;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.request.AdRequestConfig;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;

public class InterstitialAdSlot extends AdSlotBase {
    /**
     * Used as the logger tag and as the prefix of error detail strings, for example "-221_context
     * is null".
     */
    public static final String AD_CODE = "-221";
    /**
     * Holds the last loaded ad, where null means none is ready; the load callbacks and the show
     * callbacks both write it.
     */
    public InterstitialAd interstitialAd;

    public InterstitialAdSlot(AdEventDispatcher adEventDispatcher, AdCallback<IPDRewardVideo.InteractionListener> adCallback, String posId, AdConfig adConfig, AdRequestConfig adRequestConfig) {
        super(adEventDispatcher, adCallback, posId, adConfig, adRequestConfig);
        // Puts an entry in the shared params map, which this slot passes to onReward when the ad
        // is dismissed.
        this.params.put("type", 1);
    }

    /**
     * True while a loaded ad is held. It is set on load and cleared on a failed load, a failed
     * show or a dismissal.
     */
    public boolean isValid() {
        return interstitialAd != null;
    }

    /**
     * Returns at once, because the load runs later on the main thread and its success or failure
     * arrives only through eventDispatcher.
     */
    @Override
    public void loadAd() {
        // The Google Mobile Ads load call is made on the main thread, so the work is posted there
        // even when loadAd is called from another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Holds the detail suffix for the fallback failure below; it is set only on the
                // two paths that never reach the load callback.
                String message;
                Context context = IPDImpl.getInstance().getContext();
                if (context != null) {
                    try {
                        InterstitialAd.load(context, InterstitialAdSlot.this.config.unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // With no dispatcher set, the loaded ad is not kept, so isValid
                                // stays false.
                                if (InterstitialAdSlot.this.eventDispatcher != null) {
                                    InterstitialAdSlot.this.interstitialAd = interstitialAd;
                                    InterstitialAdSlot.this.eventDispatcher.onLoadSuccess(InterstitialAdSlot.this.config, InterstitialAdSlot.this);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Cleared before anything else, so a failed reload also drops an
                                // ad loaded earlier.
                                InterstitialAdSlot.this.interstitialAd = null;
                                if (InterstitialAdSlot.this.eventDispatcher != null) {
                                    InterstitialAdSlot.this.eventDispatcher.onLoadFailed(InterstitialAdSlot.this.config, loadAdError.getCode(), loadAdError.getMessage());
                                    // The failure goes to both the dispatcher and the error
                                    // reporter, with the SDK's own code and message.
                                    AdErrorReporter.report(InterstitialAdSlot.this.config, 4, loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }
                        });
                        // Once the load has started it reports through its callback, so the
                        // fallback failure below is skipped.
                        return;
                    } catch (Throwable th) {
                        AdLogger.error(InterstitialAdSlot.AD_CODE, "RewardedAd.load error", th);
                        // Only the exception's simple class name goes into the detail; for
                        // example, an IllegalStateException gives "_IllegalStateException".
                        message = "_" + th.getClass().getSimpleName();
                    }
                } else {
                    message = "_context is null";
                }
                // Reached when the context is null or the load call threw; the detail becomes
                // AD_CODE plus the suffix, for example "-221_context is null", under code 72002.
                if (InterstitialAdSlot.this.eventDispatcher != null) {
                    InterstitialAdSlot.this.eventDispatcher.onLoadFailed(InterstitialAdSlot.this.config, 72002, InterstitialAdSlot.AD_CODE + message);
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
                // The content callback is installed before show so that every event from this
                // showing reaches it; each call replaces the previous callback.
                this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A shown ad is used up: a later show reports 73003.
                        InterstitialAdSlot.this.interstitialAd = null;
                        if (InterstitialAdSlot.this.callback != null) {
                            // the reward is reported before the close event
                            InterstitialAdSlot.this.callback.onReward(InterstitialAdSlot.this.config, InterstitialAdSlot.this.params);
                            InterstitialAdSlot.this.callback.onAdClose(InterstitialAdSlot.this.config);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // The error reporter runs only when a callback is set, but the ad is
                        // cleared in both cases.
                        if (InterstitialAdSlot.this.callback != null) {
                            InterstitialAdSlot.this.callback.onAdError(InterstitialAdSlot.this.config, adError.getCode(), adError.getMessage(), "onAdFailedToShowFullScreenContent");
                            AdErrorReporter.report(InterstitialAdSlot.this.config, 4, adError.getCode(), adError.getMessage());
                        }
                        InterstitialAdSlot.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        if (InterstitialAdSlot.this.callback != null) {
                            InterstitialAdSlot.this.callback.onAdShow(InterstitialAdSlot.this.config);
                        }
                    }

                    // Left empty, since the callback's onAdShow is driven by onAdImpression
                    // instead.
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdClicked() {
                        if (InterstitialAdSlot.this.callback != null) {
                            InterstitialAdSlot.this.callback.onAdClick(InterstitialAdSlot.this.config);
                        }
                    }
                });
                // Interstitials take no reward listener, so the reward is reported from the
                // dismissal callback above.
                this.interstitialAd.show(activity);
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
                // No ad is held: nothing was loaded yet, the load failed, or an earlier show
                // failed or was dismissed.
                callback.onAdError(this.config, 73003, "广告过期，请重新请求", "isAdEnable == false");
            }
        }
    }
}

// Stand-in for the outside ad SDK com.google.android.gms.ads: load and show shared by its full-screen ads.
// A loaded ad is shown once, as a layer over the activity: tapping it is a click, "Close" dismisses it, and a
// rewarded ad pays its reward after REWARD_AFTER_MS on screen.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private static final long REWARD_AFTER_MS = 5000;
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers on the main looper: an empty unit id fails, any other gets the fixed creative. */
    protected static <AdT extends FullScreenAd> void load(Context context, final AdT ad, final AdLoadCallback<AdT> loadCallback) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        final String adUnitId = ((FullScreenAd) ad).adUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unlike the real SDK, which fetches a creative over the network and can fail to
                // fill, this stub makes no request: a unit id with any non-blank text always
                // loads.
                if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(adUnitId.trim())) {
                    loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
                } else {
                    loadCallback.onAdLoaded(ad);
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void show(final Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (shown || activity == null || activity.isFinishing()) {
            final AdError error = new AdError(shown ? 2 : 3, shown ? "The ad has already been shown" : "No activity to show the ad in");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(error);
                    }
                }
            });
            return;
        }
        shown = true;
        final FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0xEE202030);
        TextView creative = new TextView(activity);
        creative.setText("Ad " + adUnitId);
        creative.setTextColor(Color.WHITE);
        creative.setGravity(Gravity.CENTER);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        });
        layer.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Runnable reward = new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(new RewardItem());
                }
            }
        };
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(reward);
                ((ViewGroup) layer.getParent()).removeView(layer);
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
        layer.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The ad is a view layer added over the activity's content, not a separate activity as in
        // the real SDK.
        activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
            }
        });
        if (rewardListener != null) {
            handler.postDelayed(reward, REWARD_AFTER_MS);
        }
    }
}

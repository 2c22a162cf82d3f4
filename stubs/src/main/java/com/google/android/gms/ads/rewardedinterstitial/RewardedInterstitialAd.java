// Stand-in for the outside ad SDK com.google.android.gms.ads: rewarded interstitial ad.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

public class RewardedInterstitialAd extends FullScreenAd {
    ServerSideVerificationOptions verificationOptions;

    RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback loadCallback) {
        load(context, new RewardedInterstitialAd(adUnitId), loadCallback);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        // Only kept here; the real SDK passes this user id and custom data on to server-side
        // verification of the reward.
        verificationOptions = options;
    }

    @Override
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        super.show(activity, rewardListener);
    }
}

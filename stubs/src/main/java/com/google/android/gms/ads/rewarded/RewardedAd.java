// Stand-in for the outside ad SDK com.google.android.gms.ads: rewarded ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    ServerSideVerificationOptions verificationOptions;

    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        load(context, new RewardedAd(adUnitId), loadCallback);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        // The options are only stored; the real SDK passes the user id and custom data on to
        // server-side verification.
        verificationOptions = options;
    }

    @Override
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        super.show(activity, rewardListener);
    }
}

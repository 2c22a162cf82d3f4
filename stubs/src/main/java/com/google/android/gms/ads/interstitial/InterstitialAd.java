// Stand-in for the outside ad SDK com.google.android.gms.ads: interstitial ad (no reward).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        // The AdRequest is ignored here; the real SDK sends it with the load.
        load(context, new InterstitialAd(adUnitId), loadCallback);
    }

    public void show(Activity activity) {
        show(activity, null);
    }
}

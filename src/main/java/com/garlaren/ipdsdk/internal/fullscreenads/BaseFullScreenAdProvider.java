/*
 * Abstract base that the full-screen ad providers extend. It keeps the AdCallback given at
 * construction and forwards both the interstitial and the full-screen interaction listener to it,
 * so either interface reaches the same callback. The bidding hooks do nothing here, the eCPM is
 * fixed at -1, and loading and showing are left to subclasses.
 */
package com.garlaren.ipdsdk.internal.fullscreenads;

import android.support.annotation.NonNull;

import com.garlaren.ipdsdk.ad.IPDFullScreenAd;
import com.garlaren.ipdsdk.ad.IPDInterstitialAd;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.callback.AdCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoader;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;

public abstract class BaseFullScreenAdProvider extends AdLoader implements IPDInterstitialAd, IPDFullScreenAd {
    public final AdCallback<Object> callback;
    public BaseFullScreenAdProvider(AdEventDispatcher eventDispatcher, AdCallback<Object> callback, String posId, AdConfig adConfig) {
        super(eventDispatcher, posId, adConfig);
        this.callback = callback;
    }

    public int getECPM() {
        return -1;
    }

    public void biddingSuccess(int price) {
    }

    public void biddingFail(int price, int reason) {
    }

    @Override
    public void setInteractionListener(@NonNull IPDInterstitialAd.InteractionListener listener) {
        callback.setInteractionListener(listener);
    }

    @Override
    public void setInteractionListener(@NonNull IPDFullScreenAd.InteractionListener listener) {
        callback.setInteractionListener(listener);
    }

    /**
     * Returns the posId that AdLoader holds from the constructor argument; the subclasses load
     * with adConfig.posId instead.
     */
    public String getPosId() {
        return super.posId;
    }
}

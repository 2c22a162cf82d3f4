/*
 * Wraps one bid's AdData as a banner: getBannerView finds a Context, builds a BannerController on
 * the first successful call and returns its root view. When no Context can be found, it reports a
 * context error to the listener instead. The listener must be set before that first call, because
 * it is passed to the controller only once. getEcpm reads the price from AdData, or returns 0 when
 * AdData is null.
 */
package com.garlaren.dsp.internal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.garlaren.dsp.ad.DspBannerAd;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.adview.BannerController;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.util.ActivityTracker;

public class BannerAdImpl implements DspBannerAd {

    public final AdData adData;
    public BannerController bannerRenderer;
    public InteractionListener interactionListener;

    public BannerAdImpl(AdData adData) {
        this.adData = adData;
    }

    @Override
    public View getBannerView(Context context) {
        // When no Context is given, the application context of the activity that ActivityTracker
        // reports is used; any exception from the tracker is swallowed and leaves context null.
        try {
            if (context == null) {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null) {
                    context = activity.getApplicationContext();
                }
            }
        } catch (Throwable e) {
            //ignored
        }
        if (context == null) {
            EventTracker.track(adData, "EVENT_ERROR");
            AdError error = AdError.contextError();
            if (interactionListener != null) {
                interactionListener.onBannerAdShowError(error.code, error.message);
            }
            return null;
        }

        // The controller is built only once; later calls return the same root view, and any
        // Context passed then is ignored.
        if (bannerRenderer == null) {
            bannerRenderer = new BannerController(adData);
            bannerRenderer.setListener(interactionListener);
            bannerRenderer.createView(context);
        }

        return bannerRenderer.getRootView();
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public int getEcpm() {
        if (adData != null) {
            return adData.ecpm;
        }
        return 0;
    }

    @Override
    public void biddingSuccess(int ecpms) {

    }

    @Override
    public void biddingFail(int ecpms, int winEcpms) {

    }
}

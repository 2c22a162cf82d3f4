/*
 * Contract for a native ad whose title, description, image and logo the host lays out itself, then
 * binds its container and clickable views so the ad can report show, click and errors.
 */
package com.garlaren.dsp.ad;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface DspNativeAd extends DspAd {

    String getTitle();

    String getDesc();

    String getImage();

    String getLogo();

    boolean isAppAd();

    void bindAdView(ViewGroup group, List<View> clickableViews);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onNativeAdShow();

        void onNativeAdClick();

        void onNativeAdError(int code, String message);
    }
}

/*
 * Shows an interstitial ad in a dialog as soon as the view is created. createView gets the image
 * and the close button from an InterstitialView. A tap on the image goes to handleClick and the
 * host listener, and the close button cancels the dialog stored in the shared field. The dialog is
 * built around the wired view and shown at once. Any failure while building or showing is logged
 * and reported to the host as a show-failed error.
 */
package com.garlaren.dsp.internal.adview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.garlaren.dsp.ad.DspInterstitialAd;
import com.garlaren.dsp.internal.util.ErrorLogger;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.view.InterstitialView;
import com.garlaren.dsp.internal.widget.InterstitialDialog;

/**
 * Interstitial ad shown in a dialog; createView also shows it.
 */
public class InterstitialController extends AdController {
    private DspInterstitialAd.InteractionListener listener;
    /**
     * Assigned only when the dialog constructor succeeds. A later createView replaces it, and the
     * close button then cancels the newest dialog.
     */
    private InterstitialDialog dialog;

    public InterstitialController(AdData adData) {
        super(adData);
    }

    @Override
    public void createView(Context context) {

        // The view owns the image and close button, and the handlers are attached to them below.
        InterstitialView interstitialView = new InterstitialView(context, adData);
        ImageView imageView = interstitialView.getImage();
        ImageView closeView = interstitialView.getCloseBtn();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the click and opens the action, then tells the host.
                handleClick();
                if (listener != null) {
                    listener.onInterstitialAdClick();
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            // Closing only cancels the dialog; close tracking and onInterstitialAdClose run in the
            // cancel listener, for any cancel.
            @Override
            public void onClick(View view) {
                // Null when building the dialog failed.
                if (dialog != null) {
                    try {
                        dialog.cancel();
                    } catch (Throwable t) {
                        ErrorLogger.log(t);
                    }
                }
            }
        });

        try {
            // Built from the view whose click handlers are already attached, so they work from the
            // first frame shown.
            dialog = new InterstitialDialog(context, interstitialView);
            // Registered before show() so that a cancel at any point after showing is tracked.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    EventTracker.track(adData, "EVENT_CLOSE");
                    if (listener != null) {
                        listener.onInterstitialAdClose();
                    }
                }
            });
            // Show is tracked only after show() returns. If building or showing throws, the
            // listener gets a show-failed error and no show event is tracked.
            dialog.show();
            EventTracker.track(adData, "EVENT_SHOW");
            if (listener != null) {
                listener.onInterstitialAdShow();
            }
        } catch (Throwable t) {
            // Logged first, then reported. Without a listener the failure is only logged.
            ErrorLogger.log(t);
            if (listener != null) {
                // showFailed supplies both the code and the message passed to the host.
                AdError adError = AdError.showFailed();
                listener.onInterstitialAdError(adError.code, adError.message);
            }
        }
    }

    /**
     * Replaces the previous listener. Passing null stops forwarding.
     */
    public void setListener(DspInterstitialAd.InteractionListener listener) {
        this.listener = listener;
    }
}

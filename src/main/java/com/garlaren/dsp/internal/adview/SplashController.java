/*
 * Shows a splash ad made of an image, a skip button and an info line, and ends it on a skip, a
 * click or a five-second countdown. createView builds the SplashView, passes this controller in as
 * its visibility listener, tags the skip button and loads the image through a posted task. The
 * first onVisible tracks the show and starts the countdown. Skip and ad clicks cancel the
 * countdown and both end in removeAfterDelay, which detaches and releases the view and then tells
 * the listener the ad was dismissed. When the countdown runs out, only the listener and tracking
 * are told.
 */
package com.garlaren.dsp.internal.adview;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.internal.util.ErrorLogger;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.util.ImageLoader;
import com.garlaren.dsp.internal.view.SplashView;

public class SplashController extends AdController implements View.OnClickListener, AdController.VisibleListener {

    // Tag that marks the skip button in onClick
    public static final String SKIP_TAG = "115B23D1E5DAF77F";
    private TextView skipButton;
    private ImageView mainImage;
    private CountDownTimer countDownTimer;
    private DspSplashAd.InteractionListener listener;
    private boolean shown;

    public SplashController(AdData adData) {
        super(adData);
    }

    @Override
    public synchronized void onVisible() {
        if (shown) return;
        shown = true;
        EventTracker.track(adData, "EVENT_SHOW", "onVisible");
        if (listener != null) {
            listener.onSplashAdShow();
        }
        startCountdown();
    }

    @Override
    public void createView(Context mContext) {

        rootView = new SplashView(mContext, this);
        mainImage = ((SplashView) rootView).getMainImg();
        skipButton = ((SplashView) rootView).getSkipBtn();
        // onClick uses this tag to tell the skip button apart from the image and the info line,
        // which share the same listener.
        skipButton.setTag(SKIP_TAG);
        TextView bottomInfo = ((SplashView) rootView).getInfo();

        skipButton.setOnClickListener(this);
        mainImage.setOnClickListener(this);
        bottomInfo.setOnClickListener(this);

        // The image load is posted to the image view's queue instead of running inside createView.
        mainImage.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.loadImage(mainImage, adData.imageUrl);
            }
        });

    }

    public void setListener(DspSplashAd.InteractionListener listener) {
        this.listener = listener;
    }

    /**
     * After a click the view is removed 200 ms later; after a skip it is removed on the next
     * message. The dismiss callback still runs when detaching or releasing throws.
     */
    private void removeAfterDelay(final boolean afterClick) {
        try {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ViewGroup vp = rootView;
                        if (vp != null) {
                            ViewParent parent = vp.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(rootView);
                            }
                            ((SplashView) rootView).release();
                        }
                    } catch (Throwable ignored) {
                    }
                    if (listener != null) {
                        listener.onSplashAdDismiss();
                    }
                }
            }, afterClick ? 200 : 0);
        } catch (Throwable ignored) {
        }
    }

    private void handleAdClick() {
        try {
            // The timer stays null until onVisible starts it, so a click before that ends up in
            // this catch.
            countDownTimer.cancel();
        } catch (Throwable ignore) {
        }
        try {
            handleClick();
            if (listener != null) {
                listener.onSplashAdClick();
            }
        } catch (Throwable ignore) {
        }
        removeAfterDelay(true);
    }

    @Override
    public void onClick(final View v) {
        if (SKIP_TAG.equals(v.getTag())) {
            try {
                countDownTimer.cancel();
            } catch (Throwable ignore) {
            }

            // A skip is tracked as close, whereas a finished countdown is tracked as finish in
            // dismissAd.
            EventTracker.track(adData, "EVENT_CLOSE", "Skip");

            if (listener != null) {
                listener.onSplashAdSkip();
            }
            removeAfterDelay(false);
        } else {
            // Of the three click targets only the main image is an ImageView, so
            // imageClickDisabled ignores image taps while the info line still opens the ad.
            if (v instanceof ImageView && adData.imageClickDisabled) {
                return;
            }
            handleAdClick();
        }
    }

    private void dismissAd() {
        if (listener != null) {
            listener.onSplashAdDismiss();
        }
        EventTracker.track(adData, "EVENT_FINISH", "TickOver");
    }

    private void startCountdown() {
        // A running timer is cancelled before a new one is made, so only one countdown updates the
        // button.
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
                countDownTimer = null;
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }
        // Runs for 5000 ms with a tick every 1000 ms. onTick shows whole seconds left using
        // integer division, so 3999 ms remaining shows as 3s.
        countDownTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("跳过").append(" ");
                    sb.append(millisUntilFinished / 1000);
                    sb.append("s");
                    skipButton.setText(sb.toString());
                } catch (Throwable t) {
                    ErrorLogger.log(t);
                }

            }

            @Override
            public void onFinish() {
                // Sets the label back to the skip text with no seconds count.
                skipButton.setText("跳过");
                dismissAd();
            }
        };
        countDownTimer.start();
    }

}

/*
 * Builds a banner ad as a FrameLayout stored in rootView. The layout holds the BannerView, an ad
 * label and a close button. A banner click goes through handleClick, which tracks the click and
 * opens the action, and then reaches the host listener. The close button detaches rootView from
 * its parent and reports the close. The show is tracked and reported once, from the first
 * onVisible. The listener is read when each callback runs, so setListener may be called before or
 * after createView.
 */
package com.garlaren.dsp.internal.adview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlaren.dsp.R;
import com.garlaren.dsp.ad.DspBannerAd;
import com.garlaren.dsp.internal.util.DensityUtil;
import com.garlaren.dsp.internal.util.ErrorLogger;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.view.BannerView;
import com.garlaren.dsp.internal.widget.AdLabelView;

/**
 * Banner ad; BannerView gets this controller and reports visibility through onVisible.
 */
public class BannerController extends AdController implements AdController.VisibleListener {
    /**
     * Host callbacks. While this is null, clicks, shows and closes are still tracked or handled
     * but nothing is forwarded.
     */
    private DspBannerAd.InteractionListener listener;
    /**
     * Set by the first onVisible and never reset, so later visibility reports on the same
     * controller do nothing.
     */
    private boolean shown = false;

    public BannerController(AdData adData) {
        super(adData);
    }

    /**
     * Synchronized so that two concurrent visibility reports cannot both pass the shown check and
     * track the show twice.
     */
    @Override
    public synchronized void onVisible() {
        if (shown) {
            return;
        }
        shown = true;
        EventTracker.track(adData, "EVENT_SHOW", "onVisible");
        if (listener != null) {
            listener.onBannerAdShow();
        }
    }

    @Override
    public void createView(Context mContext) {

        // Only the screen density is used from these metrics, to size the close button.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        // Close button side is 16 dp, e.g. 48 px at density 3.0; the cast truncates fractions.
        int pixelClose = (int) DensityUtil.dpToPx(dm.density, 16f);

        // The controller is passed as the VisibleListener, so the view's visibility reports arrive
        // in onVisible.
        ViewGroup bannerView = new BannerView(mContext, adData, this);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked and the action opened before the host hears of it.
                handleClick();
                if (listener != null) {
                    listener.onBannerAdClick();
                }
            }
        });

        ImageView closeView = new ImageView(mContext);
        // A square of pixelClose on each side.
        FrameLayout.LayoutParams rightPos = new FrameLayout.LayoutParams(pixelClose, pixelClose);
        // Close button sits at the top end; the ad label goes to the bottom end.
        rightPos.gravity = Gravity.END;
        closeView.setLayoutParams(rightPos);
        closeView.setBackgroundResource(R.drawable.ipd_bg_circle);
        closeView.setImageResource(R.drawable.idp_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // rootView is read at click time, after createView assigned it.
                    // onBannerAdClose still fires if removal throws.
                    ViewParent parent = rootView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(rootView);
                    }
                } catch (Throwable t) {
                    ErrorLogger.log(t);
                }
                if (listener != null) {
                    listener.onBannerAdClose();
                }
            }
        });

        AdLabelView labelView = new AdLabelView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        labelView.setLayoutParams(lp);

        // rootView is assigned only here, after its children are built; the close handler relies
        // on this having run before any click.
        rootView = new FrameLayout(mContext);
        // Full width and wrapped height; the centering gravity only takes effect if the parent is
        // a FrameLayout.
        FrameLayout.LayoutParams centerPos = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerPos.gravity = Gravity.CENTER;
        rootView.setLayoutParams(centerPos);
        // Add order sets drawing order: the close button is added last, so it is drawn above the
        // banner and label.
        rootView.addView(bannerView);
        rootView.addView(labelView);
        rootView.addView(closeView);
    }

    /**
     * Replaces the previous listener. Passing null stops forwarding.
     */
    public void setListener(DspBannerAd.InteractionListener listener) {
        this.listener = listener;
    }
}

/*
 * Builds the banner as a frame holding one full-width image loaded from the ad's imageUrl, at
 * least 50 dp tall. onShown, inherited from ShownFrameLayout, is forwarded to the visible listener
 * passed in.
 */
package com.garlaren.dsp.internal.view;

import android.content.Context;
import android.widget.ImageView;

import com.garlaren.dsp.internal.adview.AdController;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.util.DensityUtil;
import com.garlaren.dsp.internal.util.ImageLoader;

/**
 * The banner image. Tells the listener when it becomes visible.
 */
public class BannerView extends ShownFrameLayout {

    private final AdController.VisibleListener visibleListener;

    public BannerView(Context context, AdData adData, AdController.VisibleListener visibleListener) {
        super(context);
        this.visibleListener = visibleListener;
        // The minimum height keeps the banner on screen before the image arrives; for example, 50
        // dp at density 3 gives 150 px.
        setMinimumHeight((int) DensityUtil.dpToPx(getResources().getDisplayMetrics().density, 50f));
        ImageView image = new ImageView(context);
        // adjustViewBounds with a WRAP_CONTENT height lets the image's aspect ratio set the
        // banner's height.
        image.setAdjustViewBounds(true);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageLoader.loadImage(image, adData.imageUrl);
    }

    @Override
    protected void onShown() {
        visibleListener.onVisible();
    }
}

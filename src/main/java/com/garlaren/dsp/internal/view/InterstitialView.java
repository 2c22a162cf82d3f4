/*
 * Lays out the interstitial as a frame with the full-width ad image, the ad label in the
 * bottom-end corner and a 24 dp round close button in the top-end corner. The view only builds the
 * layout; callers attach click handling through getImage and getCloseBtn.
 */
package com.garlaren.dsp.internal.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.util.DensityUtil;
import com.garlaren.dsp.internal.util.ImageLoader;
import com.garlaren.dsp.internal.widget.AdLabelView;

/**
 * The interstitial image with the ad label and a close button.
 */
public class InterstitialView extends FrameLayout {

    private final ImageView image;
    private final ImageView closeBtn;

    public InterstitialView(Context context, AdData adData) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // The 200 dp minimum keeps room for the image while it loads; for example, 200 dp at
        // density 3 gives 600 px.
        image.setMinimumHeight((int) DensityUtil.dpToPx(density, 200f));
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(new AdLabelView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        int closeSize = (int) DensityUtil.dpToPx(density, 24f);
        closeBtn = new ImageView(context);
        closeBtn.setBackgroundResource(R.drawable.ipd_bg_circle);
        closeBtn.setImageResource(R.drawable.idp_close);
        // FrameLayout draws children in the order they are added, so adding the close button last
        // keeps it above the image and the label.
        addView(closeBtn, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        ImageLoader.loadImage(image, adData.imageUrl);
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getCloseBtn() {
        return closeBtn;
    }
}

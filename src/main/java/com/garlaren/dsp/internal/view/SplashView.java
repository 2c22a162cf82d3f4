/*
 * Full-screen splash layout whose constructor builds three children: a center-cropped image
 * filling the screen, a skip label at the top end, and a details bar across the bottom. The white
 * background shows until the caller sets the image. Callers fill and wire the children through the
 * getters; the view sets no click handlers of its own. Each time ShownFrameLayout reports it
 * shown, visibleListener.onVisible is called, which can happen more than once per splash.
 */
package com.garlaren.dsp.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.dsp.internal.adview.AdController;

/**
 * Full-screen splash: the ad image, a skip button and a details line. Tells the listener when it
 * becomes visible.
 */
public class SplashView extends ShownFrameLayout {

    private final AdController.VisibleListener visibleListener;
    private final ImageView mainImg;
    private final TextView skipBtn;
    private final TextView info;

    public SplashView(Context context, AdController.VisibleListener visibleListener) {
        super(context);
        this.visibleListener = visibleListener;
        setBackgroundColor(Color.WHITE);
        mainImg = new ImageView(context);
        mainImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mainImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        skipBtn = new TextView(context);
        skipBtn.setText("跳过");
        skipBtn.setTextColor(Color.WHITE);
        // 0x80000000 is ARGB black at about half alpha, so the image shows through behind the
        // label. Padding values here are raw pixels, not dp.
        skipBtn.setBackgroundColor(0x80000000);
        skipBtn.setPadding(24, 8, 24, 8);
        addView(skipBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        info = new TextView(context);
        info.setText("查看详情");
        info.setTextColor(Color.WHITE);
        info.setBackgroundColor(0x80000000);
        info.setGravity(Gravity.CENTER);
        info.setPadding(0, 24, 0, 24);
        // Added last, so it draws over the bottom of the image.
        addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ImageView getMainImg() {
        return mainImg;
    }

    public TextView getSkipBtn() {
        return skipBtn;
    }

    public TextView getInfo() {
        return info;
    }

    public void release() {
        // Drops the drawable so the bitmap can be freed; the view and its children stay in place.
        mainImg.setImageDrawable(null);
    }

    @Override
    protected void onShown() {
        visibleListener.onVisible();
    }
}

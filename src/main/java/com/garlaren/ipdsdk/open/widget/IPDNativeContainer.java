package com.garlaren.ipdsdk.open.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Container the host gives registerViewForInteraction; the ad's views go inside it. Its first child
 * is a NativeAdContainer, and the views added to it (in code or in a layout) go inside that one.
 */
public class IPDNativeContainer extends FrameLayout {

    private final NativeAdContainer adContainer;

    public IPDNativeContainer(Context context) {
        this(context, null);
    }

    public IPDNativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        adContainer = new NativeAdContainer(context);
        super.addView(adContainer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        adContainer.addView(child, index, params);
    }
}

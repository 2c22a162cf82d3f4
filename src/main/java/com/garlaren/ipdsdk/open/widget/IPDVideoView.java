package com.garlaren.ipdsdk.open.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container the host gives bindVideoView; the ad adds its player view to it.
 */
public class IPDVideoView extends FrameLayout {

    public IPDVideoView(Context context) {
        super(context);
    }

    public IPDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

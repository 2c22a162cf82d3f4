package com.garlaren.ipdsdk.open.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container the host gives registerViewForInteraction; the ad's views go inside it.
 */
public class IPDNativeContainer extends FrameLayout {

    public IPDNativeContainer(Context context) {
        super(context);
    }

    public IPDNativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

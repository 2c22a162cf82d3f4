/*
 * A fixed small label: 10 sp white text on half-transparent black with raw-pixel padding.
 * NativeExpressView overlays it at the item's bottom end.
 */
package com.garlaren.dsp.internal.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The small "ad" mark shown on an ad.
 */
public class AdLabelView extends TextView {

    public AdLabelView(Context context) {
        super(context);
        setText("广告");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x80000000);
        setPadding(6, 2, 6, 2);
    }
}

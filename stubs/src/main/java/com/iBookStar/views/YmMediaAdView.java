// Stand-in for the outside ad SDK com.iBookStar: the view a feed ad's video plays in.
package com.iBookStar.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class YmMediaAdView extends FrameLayout {
    public YmMediaAdView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}

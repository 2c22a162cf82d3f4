/*
 * Only the two-argument constructor exists, so this layout can be inflated from XML but not
 * created in code from a context alone.
 */
package com.ixsario.duomi.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The home screen's title bar container.
 */
public class XCollapsingToolbarLayout extends FrameLayout {

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

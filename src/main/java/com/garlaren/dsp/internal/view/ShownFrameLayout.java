/*
 * Subclasses get onShown when attached while already shown, and on any visibility change of this
 * view or an ancestor while attached and shown. Nothing stops repeat calls, so a subclass that
 * needs a single report must guard it itself.
 */
package com.garlaren.dsp.internal.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout that calls onShown each time it is attached and visible on screen.
 */
abstract class ShownFrameLayout extends FrameLayout {

    ShownFrameLayout(Context context) {
        super(context);
    }

    protected abstract void onShown();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isShown()) {
            onShown();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isAttachedToWindow() && isShown()) {
            onShown();
        }
    }
}

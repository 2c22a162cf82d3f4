/*
 * Shows an InterstitialView as the whole content of a titleless, cancelable dialog. The window
 * background is transparent, so only the view's own drawing appears.
 */
package com.garlaren.dsp.internal.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.garlaren.dsp.internal.view.InterstitialView;

/**
 * A cancelable dialog holding the interstitial view.
 */
public class InterstitialDialog extends Dialog {

    public InterstitialDialog(Context context, InterstitialView view) {
        super(context);
        // A window feature must be requested before setContentView, or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // The back key can dismiss the dialog.
        setCancelable(true);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}

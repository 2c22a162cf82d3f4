/*
 * Loads a URL into an ImageView through Glide, skips empty URLs and logs Glide errors instead of
 * throwing them.
 */
package com.garlaren.dsp.internal.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Binding Glide to the application context ties the request to the app rather than to
            // the view's activity lifecycle.
            Glide.with(imageView.getContext().getApplicationContext()).load(url).into(imageView);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}

/*
 * Loads a URL into an ImageView with Glide, showing a placeholder until the image arrives. The two
 * overloads differ only in the placeholder source: a drawable resource id, or encoded image bytes
 * decoded into a bitmap drawable. Both go through load, which catches and logs any Throwable, so a
 * failed request leaves the view as it was.
 */
package com.garlaren.dsp.open;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlaren.dsp.internal.util.ErrorLogger;

/**
 * Loads an ad image into a view with a placeholder shown until it arrives.
 */
public class IPDGlideHelper {

    public static void loadImage(Context context, ImageView imageView, String url, int placeholderResId) {
        load(context, imageView, url, new RequestOptions().placeholder(placeholderResId));
    }

    public static void loadImage(Context context, ImageView imageView, String url, byte[] placeholder) {
        RequestOptions options = new RequestOptions();
        // With null bytes the request has no placeholder.
        if (placeholder != null) {
            options = options.placeholder(new BitmapDrawable(context.getResources(),
                    BitmapFactory.decodeByteArray(placeholder, 0, placeholder.length)));
        }
        load(context, imageView, url, options);
    }

    private static void load(Context context, ImageView imageView, String url, RequestOptions options) {
        try {
            // The application context ties the request to the app's lifetime rather than an
            // activity's, so the context passed in only needs to reach the application.
            Glide.with(context.getApplicationContext()).load(url).apply(options).into(imageView);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}

// Stand-in for the outside ad SDK com.iBookStar: one feed list native ad. Its creative is one of three fixed ones
// (a single image app ad, a video, a three image ad), images as data URLs. After attach(activity), bindView reports
// the show when the container is on screen and a click when a click view (or, with none, the container) is
// tapped; binding without attach or after destroy reports an error.
package com.iBookStar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iBookStar.views.YmMediaAdView;

import java.util.Collections;
import java.util.List;

public class YmFeedListNativeAd {
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACAAAAASCAIAAAC1qksFAAAAH0lEQVR42mMwTjtDU8QwasGoBaMWjFowasGoBfSwAACEQCNuAJB4IwAAAABJRU5ErkJggg==";
    private static final String ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mN416GEFTEMLQkADiBmAVO/p70AAAAASUVORK5CYII=";
    private static final String[][] TEXTS = {
            {"Puzzle Town", "Build a town one puzzle at a time"},
            {"Weekend Sale", "Half price on shoes this weekend"},
            {"Fresh Fruit", "Fruit boxes delivered every morning"}};

    private final int creative;
    private Activity activity;
    private boolean shown;
    private boolean destroyed;

    YmFeedListNativeAd(int index) {
        creative = index % TEXTS.length;
    }

    public interface FeedListNativeAdInteractionListener {
        void onAdError();

        void onAdShow();

        void onAdClick();
    }

    public String getTitle() {
        return TEXTS[creative][0];
    }

    public String getDesc() {
        return TEXTS[creative][1];
    }

    public String getImageUrl() {
        return IMAGE;
    }

    public String getIconUrl() {
        return ICON;
    }

    /** 1 single image, 2 video, 3 three images. */
    public int getAdPatternType() {
        return creative + 1;
    }

    public boolean isVideoAd() {
        return getAdPatternType() == 2;
    }

    public boolean isAppAd() {
        return creative == 0;
    }

    public void bindMediaView(YmMediaAdView mediaView) {
        if (isVideoAd()) {
            TextView label = new TextView(mediaView.getContext());
            label.setText(getTitle());
            label.setTextColor(Color.WHITE);
            mediaView.addView(label);
        }
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void bindView(final ViewGroup container, List<View> clickViews, final FeedListNativeAdInteractionListener listener) {
        if (activity == null || destroyed) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdError();
                }
            });
            return;
        }
        for (View view : clickViews == null || clickViews.isEmpty() ? Collections.<View>singletonList(container) : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed) {
                        listener.onAdClick();
                    }
                }
            });
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                if (!shown && !destroyed && container.isShown()) {
                    shown = true;
                    listener.onAdShow();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        activity = null;
    }
}

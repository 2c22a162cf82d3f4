// Stand-in for the outside ad SDK com.kwad.sdk.api: one loaded native ad. Its creative is one of three fixed ones
// (a single image app ad, a 15 s video, a three image ad), images as data URLs. Registered views report the show
// when the container is on screen and a click when tapped; an app ad then offers its download dialog. The video
// view plays while attached to a window.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Each ad is built from fixed local data, not served by the SDK's server, and is one of three
 * creatives chosen by index mod 3; its video is only a timer.
 */
public class KsNativeAd {
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACAAAAASCAIAAAC1qksFAAAAH0lEQVR42mMwTjtDU8QwasGoBaMWjFowasGoBfSwAACEQCNuAJB4IwAAAABJRU5ErkJggg==";
    private static final String ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mN416GEFTEMLQkADiBmAVO/p70AAAAASUVORK5CYII=";
    private static final String[][] TEXTS = {
            {"Puzzle Town", "Build a town one puzzle at a time", "Download"},
            {"Weekend Sale", "Half price on shoes this weekend", "View"},
            {"Fresh Fruit", "Fruit boxes delivered every morning", "View"}};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int creative;
    private VideoPlayListener videoPlayListener;
    private boolean shown;
    private boolean started;
    private long videoLeft;
    private long playStarted;
    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            videoLeft = 0;
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayComplete();
            }
        }
    };

    KsNativeAd(int index) {
        creative = index % TEXTS.length;
        videoLeft = getVideoDuration() * 1000L;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        /** Return true when the app shows its own download dialog (and runs the listener to download). */
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    /** 1 video, 2 single image, 3 three images. */
    public int getMaterialType() {
        return new int[]{2, 1, 3}[creative];
    }

    /** 1 app download, 2 web page. */
    public int getInteractionType() {
        return creative == 0 ? 1 : 2;
    }

    public String getAppName() {
        return getInteractionType() == 1 ? TEXTS[creative][0] : null;
    }

    public String getProductName() {
        return TEXTS[creative][0];
    }

    public String getAdDescription() {
        return TEXTS[creative][1];
    }

    public String getActionDescription() {
        return TEXTS[creative][2];
    }

    public String getAppIconUrl() {
        return ICON;
    }

    public float getAppScore() {
        return getInteractionType() == 1 ? 4.5f : 0f;
    }

    public String getAppDownloadCountDes() {
        return getInteractionType() == 1 ? "25000" : "";
    }

    /** Seconds. */
    public int getVideoDuration() {
        return getMaterialType() == 1 ? 15 : 0;
    }

    /**
     * Each image is the same 32 by 18 data URL, given three times for the three image creative.
     */
    public List<KsImage> getImageList() {
        KsImage image = new KsImage(IMAGE, 32, 18);
        return getMaterialType() == 3 ? Arrays.asList(image, image, image) : Arrays.asList(image);
    }

    public void setVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    /**
     * Where the SDK's video view plays the ad's video, this one is a black frame showing the
     * product name, marked muted when sound is off. It counts videoLeft down while attached to a
     * window, and detaching pauses the count. The count lives in the ad, so every view returned
     * for one ad shares it.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        if (getMaterialType() != 1) {
            return null;
        }
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.BLACK);
        TextView label = new TextView(context);
        label.setText(config.videoSoundEnable ? getProductName() : getProductName() + " (muted)");
        label.setTextColor(Color.WHITE);
        view.addView(label);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (videoLeft == 0) {
                    return;
                }
                playStarted = SystemClock.uptimeMillis();
                handler.postDelayed(videoEnd, videoLeft);
                if (videoPlayListener == null) {
                    return;
                }
                if (started) {
                    videoPlayListener.onVideoPlayResume();
                } else {
                    videoPlayListener.onVideoPlayReady();
                    videoPlayListener.onVideoPlayStart();
                }
                started = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (videoLeft == 0) {
                    return;
                }
                handler.removeCallbacks(videoEnd);
                videoLeft = Math.max(1, videoLeft - (SystemClock.uptimeMillis() - playStarted));
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoPlayPause();
                }
            }
        });
        return view;
    }

    /** The map's values tag each click view; every tagged view counts as a click on the ad. */
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener) {
        register(activity, container, clickViews.keySet(), listener);
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        register(activity, container, clickViews, listener);
    }

    private void register(final Activity activity, final ViewGroup container, Collection<View> clickViews, final AdInteractionListener listener) {
        for (final View view : new ArrayList<>(clickViews)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(view, KsNativeAd.this);
                    if (getInteractionType() == 1) {
                        offerDownload(activity, listener);
                    }
                }
            });
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                if (!shown && container.isShown()) {
                    shown = true;
                    listener.onAdShow(KsNativeAd.this);
                }
            }
        });
    }

    /**
     * Nothing is downloaded here: the download button, in the app's own dialog or in this stub's
     * dialog, only shows a toast naming the app.
     */
    private void offerDownload(final Activity activity, final AdInteractionListener listener) {
        DialogInterface.OnClickListener download = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, "Downloading " + getAppName(), Toast.LENGTH_SHORT).show();
            }
        };
        if (listener.handleDownloadDialog(download)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Download " + getAppName() + "?")
                .setPositiveButton("Download", download)
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDownloadTipsDialogDismiss();
                    }
                })
                .show();
        listener.onDownloadTipsDialogShow();
    }
}

// Stand-in for the outside ad SDK com.qq.e: one loaded native ad. Its creative is one of three fixed ones (a
// single image app ad, a 15 s video, a three image ad), images as data URLs. Once bound to a container it reports
// exposure when the container is on screen, a click when a click view is tapped (an app ad then starts its
// download, after the download confirm listener agrees when one is set), and plays its video in a MediaView.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Plays a video creative only as a countdown: play posts a main-looper timer for the milliseconds
 * left, and pause cancels it and stores the rest, while the MediaView only gets a text label,
 * whereas the real SDK decodes and shows the ad's video. Exposure is checked once, when the
 * container runs the post queued at binding, so a container that is hidden at that moment never
 * reports it.
 */
public class NativeUnifiedADData {
    static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACAAAAASCAIAAAC1qksFAAAAH0lEQVR42mMwTjtDU8QwasGoBaMWjFowasGoBfSwAACEQCNuAJB4IwAAAABJRU5ErkJggg==";
    static final String ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mN416GEFTEMLQkADiBmAVO/p70AAAAASUVORK5CYII=";
    private static final String[][] TEXTS = {
            {"Puzzle Town", "Build a town one puzzle at a time", "Download"},
            {"Weekend Sale", "Half price on shoes this weekend", "View"},
            {"Fresh Fruit", "Fruit boxes delivered every morning", "View"}};
    private static final int[] PATTERNS = {1, 2, 3};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int creative;
    private NativeADEventListener eventListener;
    private DownloadConfirmListener downloadConfirmListener;
    private NativeADMediaListener mediaListener;
    private boolean exposed;
    private boolean destroyed;
    private boolean playing;
    private long videoLeft;
    private long playStarted;
    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            playing = false;
            videoLeft = 0;
            mediaListener.onVideoCompleted();
        }
    };

    NativeUnifiedADData(int index) {
        // Any index maps onto the three creatives by remainder; for example, index 4 gives 4 % 3 =
        // 1, the video creative, so videoLeft starts at 15000.
        creative = index % TEXTS.length;
        videoLeft = getVideoDuration();
    }

    public String getTitle() {
        return TEXTS[creative][0];
    }

    public String getDesc() {
        return TEXTS[creative][1];
    }

    public String getButtonText() {
        return TEXTS[creative][2];
    }

    public String getIconUrl() {
        return ICON;
    }

    public String getImgUrl() {
        return IMAGE;
    }

    public List<String> getImgList() {
        return getAdPatternType() == 3 ? Arrays.asList(IMAGE, IMAGE, IMAGE) : Collections.<String>emptyList();
    }

    public int getPictureWidth() {
        return 32;
    }

    public int getPictureHeight() {
        return 18;
    }

    /** 1 single image, 2 video, 3 three images. */
    public int getAdPatternType() {
        return PATTERNS[creative];
    }

    /** Milliseconds. */
    public int getVideoDuration() {
        return getAdPatternType() == 2 ? 15000 : 0;
    }

    public boolean isAppAd() {
        return creative == 0;
    }

    public long getDownloadCount() {
        return isAppAd() ? 25000 : 0;
    }

    public int getAppScore() {
        return isAppAd() ? 4 : 0;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindImageViews(List<ImageView> views, int placeholderResId) {
        for (ImageView view : views) {
            view.setImageResource(placeholderResId);
        }
        bindImageViews(views);
    }

    public void bindImageViews(List<ImageView> views, byte[] placeholder) {
        if (placeholder != null) {
            for (ImageView view : views) {
                view.setImageBitmap(BitmapFactory.decodeByteArray(placeholder, 0, placeholder.length));
            }
        }
        bindImageViews(views);
    }

    private void bindImageViews(List<ImageView> views) {
        List<String> urls = getAdPatternType() == 3 ? getImgList() : Collections.singletonList(getImgUrl());
        for (int i = 0; i < urls.size() && i < views.size(); i++) {
            byte[] bytes = Base64.decode(urls.get(i).substring(urls.get(i).indexOf(',') + 1), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null && views.get(i) != null) {
                views.get(i).setImageBitmap(bitmap);
            }
        }
    }

    /** Taps on clickViews are handled here (an app ad downloads); taps on customClickViews are only reported. */
    public void bindAdToView(final Context context, final NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> customClickViews) {
        if (destroyed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventListener != null) {
                        eventListener.onADError(new AdError(6000, "ad destroyed"));
                    }
                }
            });
            return;
        }
        TextView logo = new TextView(context);
        logo.setText("Ad");
        container.addView(logo, logoParams != null ? logoParams : new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        bindClicks(context, clickViews, true);
        bindClicks(context, customClickViews, false);
        container.post(new Runnable() {
            @Override
            public void run() {
                if (!exposed && !destroyed && container.isShown()) {
                    exposed = true;
                    if (eventListener != null) {
                        eventListener.onADExposed();
                    }
                }
            }
        });
    }

    private void bindClicks(final Context context, List<View> views, final boolean handled) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (destroyed) {
                        return;
                    }
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                    if (handled && isAppAd()) {
                        Runnable download = new Runnable() {
                            @Override
                            public void run() {
                                if (eventListener != null) {
                                    eventListener.onADStatusChanged();
                                }
                            }
                        };
                        if (downloadConfirmListener != null && context instanceof Activity) {
                            downloadConfirmListener.onDownloadConfirm((Activity) context, getTitle(), download);
                        } else {
                            download.run();
                        }
                    }
                }
            });
        }
    }

    public void bindMediaView(final MediaView mediaView, final VideoOption option, final NativeADMediaListener listener) {
        mediaListener = listener;
        if (getAdPatternType() != 2) {
            listener.onVideoError(new AdError(7001, "not a video ad"));
            return;
        }
        TextView label = new TextView(mediaView.getContext());
        label.setText(option.autoPlayMuted ? getTitle() + " (muted)" : getTitle());
        mediaView.addView(label);
        listener.onVideoInit();
        listener.onVideoLoading();
        listener.onVideoReady();
        listener.onVideoLoaded(getVideoDuration());
        if (option.autoPlayPolicy != 2) {
            play(false);
        }
        mediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoClicked();
                if (videoLeft == 0 || destroyed) {
                    return;
                }
                if (!playing) {
                    play(videoLeft < getVideoDuration());
                } else if (option.enableUserControl) {
                    pause();
                    listener.onVideoPause();
                }
            }
        });
        mediaView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (playing) {
                    pause();
                    listener.onVideoStop();
                }
            }
        });
    }

    private void play(boolean resume) {
        playing = true;
        playStarted = SystemClock.uptimeMillis();
        handler.postDelayed(videoEnd, videoLeft);
        if (resume) {
            mediaListener.onVideoResume();
        } else {
            mediaListener.onVideoStart();
        }
    }

    private void pause() {
        playing = false;
        handler.removeCallbacks(videoEnd);
        // Never stores less than 1 ms, because the click handler treats 0 as finished and would
        // then refuse to resume; for example, 15000 left and 15200 ms elapsed gives 1, so a later
        // tap resumes and completes after 1 ms.
        videoLeft = Math.max(1, videoLeft - (SystemClock.uptimeMillis() - playStarted));
    }

    public void destroy() {
        destroyed = true;
        if (playing) {
            pause();
        }
    }
}

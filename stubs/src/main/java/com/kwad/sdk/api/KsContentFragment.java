// Stand-in for the outside ad SDK com.kwad.sdk.api: the fragment of a content page. It lists the page's items;
// while it is resumed and not hidden the current item is entered (its video plays, then the next item follows),
// tapping an item leaves the current one and enters it, and pausing or hiding pauses the page and its video.
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * In this stub the items are plain text rows and nothing is streamed, unlike the SDK's fragment,
 * which shows real videos and articles. A video here is only a main-looper timer of its duration.
 * Entering an item starts the timer, pausing or hiding stops it and keeps the time left, and
 * showing again resumes it. When the timer runs out, completion is reported and the next item is
 * entered.
 */
public class KsContentFragment extends Fragment {
    KsContentPage page;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout list;
    private int current = -1;
    private boolean resumed;
    private boolean visible;
    private boolean playing;
    private long videoLeft;
    private long playStarted;
    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            playing = false;
            videoLeft = 0;
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayCompleted(item());
            }
            if (current + 1 < page.items.size()) {
                enter(current + 1);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (page == null) {
            return new FrameLayout(inflater.getContext());
        }
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(page.horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < page.items.size(); i++) {
            final int index = i;
            KsContentPage.ContentItem item = page.items.get(i);
            TextView view = new TextView(inflater.getContext());
            view.setText(item.materialType == KsContentPage.ContentItem.VIDEO ? "Video " + item.id + " (" + item.videoDuration / 1000 + " s)" : "Article " + item.id);
            view.setPadding(32, 32, 32, 32);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (visible && index != current) {
                        enter(index);
                    }
                }
            });
            list.addView(view);
        }
        ViewGroup scroll = page.horizontal ? new HorizontalScrollView(inflater.getContext()) : new ScrollView(inflater.getContext());
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        update();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        update();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (current >= 0) {
            handler.removeCallbacks(videoEnd);
            playing = false;
            if (page.pageListener != null) {
                page.pageListener.onPageLeave(item());
            }
            current = -1;
        }
        list = null;
    }

    private KsContentPage.ContentItem item() {
        return page.items.get(current);
    }

    private void update() {
        boolean nowVisible = page != null && resumed && !isHidden();
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (visible && current < 0) {
            enter(0);
        } else if (visible) {
            if (page.pageListener != null) {
                page.pageListener.onPageResume(item());
            }
            if (videoLeft > 0) {
                play();
                if (page.videoListener != null) {
                    page.videoListener.onVideoPlayResume(item());
                }
            }
        } else {
            if (page.pageListener != null) {
                page.pageListener.onPagePause(item());
            }
            if (playing) {
                handler.removeCallbacks(videoEnd);
                playing = false;
                // At least 1 ms is kept because update resumes only while videoLeft is above 0, so
                // a video paused at its very end still resumes.
                videoLeft = Math.max(1, videoLeft - (SystemClock.uptimeMillis() - playStarted));
                if (page.videoListener != null) {
                    page.videoListener.onVideoPlayPaused(item());
                }
            }
        }
    }

    private void enter(int index) {
        if (current >= 0) {
            handler.removeCallbacks(videoEnd);
            playing = false;
            list.getChildAt(current).setBackgroundColor(Color.TRANSPARENT);
            if (page.pageListener != null) {
                page.pageListener.onPageLeave(item());
            }
        }
        current = index;
        list.getChildAt(current).setBackgroundColor(0xFFFFE0B0);
        if (page.pageListener != null) {
            page.pageListener.onPageEnter(item());
        }
        videoLeft = item().videoDuration;
        if (videoLeft > 0) {
            play();
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayStart(item());
            }
        }
    }

    private void play() {
        playing = true;
        playStarted = SystemClock.uptimeMillis();
        handler.postDelayed(videoEnd, videoLeft);
    }
}

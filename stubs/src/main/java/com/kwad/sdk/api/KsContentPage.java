// Stand-in for the outside ad SDK com.kwad.sdk.api: a content page of ten items (videos of 15 s, articles or
// both), shown by the fragment getFragment() hands out, which reports page and video events to the listeners.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsContentPage {
    static final int VIDEOS = 0;
    static final int MIXED = 1;
    static final int ARTICLES = 2;

    final boolean horizontal;
    final List<ContentItem> items = new ArrayList<>();
    PageListener pageListener;
    VideoListener videoListener;
    private KsContentFragment fragment;

    KsContentPage(long posId, boolean horizontal, int mix) {
        this.horizontal = horizontal;
        for (int i = 0; i < 10; i++) {
            ContentItem item = new ContentItem();
            item.id = posId + "-" + (i + 1);
            boolean video = mix == VIDEOS || mix == MIXED && i % 2 == 0;
            item.materialType = video ? ContentItem.VIDEO : ContentItem.ARTICLE;
            item.videoDuration = video ? 15000 : 0;
            items.add(item);
        }
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public KsContentFragment getFragment() {
        if (fragment == null) {
            fragment = new KsContentFragment();
            fragment.page = this;
        }
        return fragment;
    }

    /** materialType 1 is a video, 2 an article; videoDuration is in milliseconds. */
    public static class ContentItem {
        static final int VIDEO = 1;
        static final int ARTICLE = 2;
        public String id;
        public int materialType;
        public long videoDuration;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }
}

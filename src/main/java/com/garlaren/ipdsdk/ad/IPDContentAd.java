package com.garlaren.ipdsdk.ad;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Content page ad, shown as a fragment in a host container or taken through getFragment.
 */
public interface IPDContentAd {

    String getPosId();

    /**
     * @param activity    当前页面
     * @param containerId 内容容器
     */
    void showAd(FragmentActivity activity, int containerId);

    /**
     * @param fragmentManager 子碎片view管理
     */
    void showAd(FragmentActivity activity, int containerId, FragmentManager fragmentManager);

    void hideAd();

    /**
     * 获取内容页面的Fragment
     */
    Fragment getFragment();

    void setPageListener(PageListener listener);

    void setVideoListener(VideoListener listener);

    void setShowListener(ShowListener listener);

    /**
     * One item of the content page.
     */
    class ContentItem {

        public String id;

        public int materialType;

        public long videoDuration;
    }

    interface VideoListener {

        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    interface PageListener {

        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    interface ShowListener {

        void onContentAdShow();

        void onContentAdShowError(int code, String msg, String ext);
    }
}

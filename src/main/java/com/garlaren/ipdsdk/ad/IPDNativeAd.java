/*
 * A self-rendered native ad. Getters expose the title, description, icon, images, video length and
 * app details so the host builds its own layout. The host then registers that layout and its
 * clickable views, binds an IPDVideoView or ImageViews, and receives show, click and video events
 * through two listeners. getMaterialType returns one of the MaterialType ints so the host can tell
 * video material from single-image or multi-image material.
 */
package com.garlaren.ipdsdk.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlaren.ipdsdk.api.IBid;
import com.garlaren.ipdsdk.open.widget.IPDNativeContainer;
import com.garlaren.ipdsdk.open.widget.IPDVideoView;

import java.util.List;

public interface IPDNativeAd extends IBid {

    /**
     * 返回广告素材的标题
     */
    String getTitle();

    /**
     * 返回广告素材的描述
     */
    String getDesc();

    /**
     * 返回广告素材的logo
     */
    String getIconUrl();

    /**
     * 返回广告的素材类型 参考IPDNativeAd.MaterialType
     */
    int getMaterialType();

    /**
     * 返回图片地址
     */
    String getImageUrl();

    /**
     * 返回图片列表
     */
    List<String> getImageList();

    /**
     * 图片宽度
     */
    int getImageWidth();

    /**
     * 图片高度
     */
    int getImageHeight();

    /**
     * 视频时长
     */
    int getVideoDuration();

    /**
     * 是否为推广应用
     */
    boolean isAppAd();

    /**
     * 应用评分
     */
    float getAppScore();

    /**
     * The download count comes back as a String, not a number.
     */
    String getDownloadCount();

    /**
     * 按钮显示内容
     */
    String getActionButtonText();

    /**
     * 广告所属posId
     */
    String getPosId();

    /**
     * 绑定视频view 播放视频素材
     */
    void bindVideoView(IPDVideoView ipdVideoView, VideoListener videoListener);

    /**
     * Same as the two-argument form, but lets the caller decide whether playback starts on its
     * own; progress then arrives through the VideoListener callbacks.
     */
    void bindVideoView(IPDVideoView ipdVideoView, VideoListener videoListener, boolean autoPlay);

    /**
     * 绑定NativeAdContainer和点击view
     */
    void registerViewForInteraction(Activity activity, IPDNativeContainer ipdNativeContainer, List<View> clickViewList);

    /**
     * @param params 容器内的布局参数
     */
    void registerViewForInteraction(Activity activity, IPDNativeContainer ipdNativeContainer, List<View> clickViewList, FrameLayout.LayoutParams params);

    /**
     * 只针对图片click事件处理
     *
     * @param imageViewList 图片列表
     * @param placeholder   占位图的图片数据（编码后的图片字节），可为空
     */
    void bindImageView(List<ImageView> imageViewList, byte[] placeholder);

    /**
     * @param imageViewList 图片列表
     * @param interval      图片轮播时间
     */
    void bindImageView(List<ImageView> imageViewList, int interval);

    /**
     * @param interactionListener 广告事件监听
     */
    void setInteractionListener(InteractionListener interactionListener);

    /**
     * Lifecycle hook the host calls once it is done with this ad.
     */
    void onDestroy();

    /**
     * Playback events for the video bound with bindVideoView: ready, start, pause, resume,
     * complete or error.
     */
    interface VideoListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        void onVideoComplete();

        /**
         * Uses the same code, message and extra-string triple as the other error callbacks.
         */
        void onVideoError(int code, String msg, String ext);
    }

    /**
     * Separate from VideoListener; it reports only when the material is shown and when it is
     * clicked.
     */
    interface InteractionListener {
         /*
            原生广告素材展现回调
         */
        void onNativeAdShow();

        /*
            原生广告素材点击回调
         */
        void onNativeAdClick();
    }

    /**
     * 广告素材类型
     */
    interface MaterialType {
        /**
         * Plain int constants rather than an enum, matching the int returned by getMaterialType.
         * UNKNOWN is 0, VIDEO is 1, and the two image kinds are 2 and 3.
         */
        int UNKNOWN = 0;

        int VIDEO = 1;

        int SINGLE_IMG = 2;

        int GROUP_IMG = 3;
    }
}

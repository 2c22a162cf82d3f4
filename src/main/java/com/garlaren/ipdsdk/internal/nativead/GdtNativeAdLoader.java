/*
 * Loads native ads from the GDT unified native SDK (NativeUnifiedAD) and wraps each
 * NativeUnifiedADData as an IPDNativeAd. load() creates the SDK loader with this object as its
 * listener and requests between one and five ads. The SDK then calls onADLoaded or onNoAD, which
 * fill ads and notify the shared AdEventDispatcher. Each GdtNativeAdWrapper turns app calls for
 * views, images and video into SDK bind calls. It registers itself as the SDK's event and media
 * listener, so exposure, click and video callbacks are reported through BaseAdSession and
 * forwarded to the app's InteractionListener and VideoListener.
 */
package com.garlaren.ipdsdk.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlaren.dsp.open.IPDGlideHelper;
import com.garlaren.ipdsdk.ad.IPDNativeAd;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.download.DownloadConfirmHelper;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;
import com.garlaren.ipdsdk.internal.loader.AdCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoader;
import com.garlaren.ipdsdk.internal.request.AdRequestConfig;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.internal.session.BaseAdSession;
import com.garlaren.ipdsdk.internal.util.AdLogger;
import com.garlaren.ipdsdk.open.widget.IPDNativeContainer;
import com.garlaren.ipdsdk.open.widget.IPDVideoView;
import com.garlaren.ipdsdk.request.IPDBaseAdRequest;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as both the GDT load listener and the AdCallback whose getAds() the dispatcher reads
 * after onAdLoaded.
 */
public class GdtNativeAdLoader extends AdLoader implements AdCallback<List<IPDNativeAd>>, NativeADUnifiedListener {
    public final AdRequestConfig options;
    public final boolean allowMultiple;
    public final AdConfig slot;
    public final String userId;
    public List<IPDNativeAd> ads;
    /**
     * Used as the log tag and as the prefix of the 72002 error message from load().
     */
    public static final String ERROR_CODE = "-702";

    public GdtNativeAdLoader(AdEventDispatcher eventDispatcher, String posId, String userId, AdConfig slot, AdRequestConfig options, boolean loadMultiple) {
        super(eventDispatcher, posId, slot);
        this.posId = posId;
        this.userId = userId;
        this.slot = slot;
        this.options = options;
        this.allowMultiple = loadMultiple;
    }

    @Override
    public void load() {
        Context context = IPDImpl.getInstance().getContext();
        // The error message is ERROR_CODE plus this detail, e.g. "-702_context is null" or "-702_"
        // followed by an exception's simple class name.
        String errorMessage = "_";
        if (null != context) {
            try {
                // The SDK delivers results to onADLoaded or onNoAD on this loader.
                NativeUnifiedAD adManager = new NativeUnifiedAD(context, this.slot.slotId, this);
                // Video duration limit handed to the SDK before loading.
                adManager.setMaxVideoDuration(60);
                // Without allowMultiple one ad is requested. Otherwise adCount is clamped to 1..5,
                // so 8 gives 5, 0 gives 1 and 3 stays 3.
                int loadSize = 1;
                if (allowMultiple) {
                    loadSize = Math.max(Math.min(options.adCount, 5), 1);
                }
                adManager.loadData(loadSize);//拉取广告数量

                // Success returns here, and the result comes later by callback. Only a thrown
                // exception or a missing context reaches the error report.
                return;
            } catch (Throwable e) {
                AdLogger.error(ERROR_CODE, "loadConfigFeedAd error", e);
                errorMessage = errorMessage + e.getClass().getSimpleName();
            }
        } else {
            errorMessage = errorMessage + "context is null";
        }
        if (null != this.eventDispatcher) {
            this.eventDispatcher.onAdError(this.slot, 72002, ERROR_CODE + errorMessage);
        }
    }

    @Override
    public List<IPDNativeAd> getAds() {
        return ads;
    }

    @Override
    public void onNoAD(AdError error) {
        // The SDK's own error code and message are forwarded and also sent to AdErrorReporter, but
        // only when a dispatcher is set.
        if (this.eventDispatcher != null) {
            this.eventDispatcher.onAdError(this.slot, error.getErrorCode(), error.getErrorMsg());
            AdErrorReporter.report(this.slot, 4, error.getErrorCode(), error.getErrorMsg());
        }

    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {

        if (this.eventDispatcher != null) {
            // A null or empty list skips the loop and ends in the 72008 error below.
            if (list != null && list.size() > 0) {
                this.ads = new LinkedList<>();
                for (NativeUnifiedADData nativeUnifiedADData : list) {
                    // While ads is still empty, each next item is tried, so a wrapper that throws
                    // on the first ad does not block the second. Without allowMultiple the loop
                    // stops after the first success.
                    if (allowMultiple || ads.size() == 0) {
                        try {
                            ads.add(new GdtNativeAdWrapper(this.slot, super.posId, userId, nativeUnifiedADData));
                        } catch (Throwable e) {
                            AdLogger.error(ERROR_CODE, "unknown error", e);
                        }
                    } else {
                        break;
                    }
                }
                // If every wrapper construction threw, ads is empty and the 72008 error is sent
                // instead.
                if (this.ads != null && !this.ads.isEmpty()) {
                    this.eventDispatcher.onAdLoaded(this.slot, this);
                    return;
                }
            }
            this.eventDispatcher.onAdError(this.slot, 72008, "渠道返回为空");
        }

    }


    /**
     * Wraps one NativeUnifiedADData. Getters replace null SDK values with empty strings or an
     * empty list, and interaction and video events are passed through the nullable app listeners.
     */
    public static class GdtNativeAdWrapper extends BaseAdSession implements IPDNativeAd, NativeADEventListener, NativeADMediaListener {

        public final AdConfig slot;
        public final NativeUnifiedADData nativeAd;
        /**
         * Read once from the slot settings. It decides both the download-confirm listener set
         * below and which view list registerViewForInteraction hands to the SDK.
         */
        public final boolean confirmDownload;

        @Nullable
        public InteractionListener interactionListener;
        @Nullable
        public VideoListener videoListener;


        public GdtNativeAdWrapper(AdConfig slot, String posId, String userId, NativeUnifiedADData nativeAd) {
            // BaseAdSession gets a request object exposing only the captured posId and userId.
            super(new IPDBaseAdRequest() {
                @Override
                public String getPosId() {
                    return posId;
                }

                @Override
                public String getUserId() {
                    return userId;
                }
            }, 7);
            this.slot = slot;
            this.nativeAd = nativeAd;
            confirmDownload = slot.settings.isDownloadConfirmEnabled();

            // The shared DownloadConfirmHelper listener is attached only when confirmation is
            // enabled. Otherwise the SDK's default download handling applies.
            if (confirmDownload) {
                nativeAd.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
            }
        }

        public String getPosId() {
            return posId;
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            String buttonText = nativeAd.getButtonText();
            return buttonText == null ? "" : buttonText;
        }

        @NonNull
        @Override
        public String getIconUrl() {
            String iconUrl = nativeAd.getIconUrl();
            return iconUrl == null ? "" : iconUrl;
        }

        @Override
        public String getDownloadCount() {
            StringBuilder count = new StringBuilder();
            long downloadCount = nativeAd.getDownloadCount();
            if (downloadCount > 10000) {
                count.append((int) (downloadCount / 10000)).append("");
            } else if (downloadCount > 1000) {
                count.append((int) (downloadCount / 1000)).append("");
            } else {
                count.append(downloadCount);
            }
            count.append("");
            return count.toString();
        }

        @Override
        public float getAppScore() {
            return nativeAd.getAppScore();
        }

        @NonNull
        @Override
        public String getDesc() {
            String desc = nativeAd.getDesc();
            return desc == null ? "" : desc;
        }

        @NonNull
        @Override
        public String getTitle() {
            String title = nativeAd.getTitle();
            return title == null ? "" : title;
        }

        @Override
        public void bindVideoView(@NonNull IPDVideoView videoView, @NonNull VideoListener listener) {
            bindVideoView(videoView, listener, true);
        }

        @Override
        public void bindVideoView(@NonNull final IPDVideoView videoView, @NonNull VideoListener listener, final boolean soundEnable) {
            // Stored so the NativeADMediaListener callbacks below can forward to it. Earlier video
            // events are not replayed.
            this.videoListener = listener;
            // A new MediaView is added to fill the IPDVideoView each time this is called, so
            // repeated calls add more views.
            final MediaView mediaView = new MediaView(videoView.getContext());
            videoView.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Binding is posted to run later on the view's UI thread, after the addView above has
            // been queued, rather than during this call.
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // soundEnable is inverted into the muted flag. The two-argument overload
                        // passes true, so autoplay there is not muted.
                        VideoOption option = new VideoOption.Builder()
                                .setAutoPlayMuted(!soundEnable)
                                .setAutoPlayPolicy(1)
                                .setDetailPageMuted(false)
                                .setNeedCoverImage(true)
                                .setNeedProgressBar(true)
                                .setEnableDetailPage(true)
                                .setEnableUserControl(true)
                                .build();
                        // Errors from building the option or binding are only logged. The app's
                        // VideoListener is not told.
                        nativeAd.bindMediaView(mediaView, option, GdtNativeAdWrapper.this);
                    } catch (Throwable e) {
                        AdLogger.error(ERROR_CODE, "bindMediaView error", e);
                    }
                }
            });
        }

        @Override
        public int getImageWidth() {
            return nativeAd.getPictureWidth();
        }

        @Override
        public int getImageHeight() {
            return nativeAd.getPictureHeight();
        }

        @Override
        public int getMaterialType() {
            // Maps the SDK pattern type: 1 and 4 become SINGLE_IMG, 2 becomes VIDEO, 3 becomes
            // GROUP_IMG, and any other value becomes UNKNOWN.
            switch (nativeAd.getAdPatternType()) {
                case 1:
                case 4:
                    return IPDNativeAd.MaterialType.SINGLE_IMG;
                case 2:
                    return IPDNativeAd.MaterialType.VIDEO;
                case 3:
                    return IPDNativeAd.MaterialType.GROUP_IMG;
                default:
                    return IPDNativeAd.MaterialType.UNKNOWN;
            }
        }

        @Override
        public int getVideoDuration() {
            // Integer division truncates, e.g. 15500 becomes 15.
            return nativeAd.getVideoDuration() / 1000;
        }

        @Override
        public boolean isAppAd() {
            return nativeAd.isAppAd();
        }

        @NonNull
        @Override
        public String getImageUrl() {
            String imageUrl = nativeAd.getImgUrl();
            return imageUrl == null ? "" : imageUrl;
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            List<String> imageList = nativeAd.getImgList();
            // The SDK's list is returned directly when present. The empty fallback is a new
            // mutable ArrayList.
            return imageList == null ? new ArrayList<String>() : imageList;
        }


        @Override
        public void setInteractionListener(@NonNull InteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void bindImageView(@NonNull List<ImageView> views, int imagePlaceholderResId) {
            try {
                // throws when the SDK has no bindImageViews; images are then loaded here
                nativeAd.getClass().getMethod("bindImageViews", List.class, int.class);
                nativeAd.bindImageViews(views, imagePlaceholderResId);
            } catch (Throwable t) {
                AdLogger.warn(ERROR_CODE, "bindImageViews error", t);
                // Fallback by pattern type. Type 3 loads each image into the view at the same
                // index, type 2 (video) loads nothing, and every other type loads getImgUrl into
                // the first view.
                if (nativeAd.getAdPatternType() == 3) {
                    List<String> imageList = nativeAd.getImgList();
                    // URLs beyond the number of views are skipped. With 3 URLs and 2 views, only
                    // indexes 0 and 1 load.
                    for (int i = 0; i < imageList.size(); i++) {
                        String imageUrl = imageList.get(i);
                        ImageView view = null;
                        if (views.size() > i) {
                            view = views.get(i);
                        }

                        if (view != null && imageUrl != null) {
                            IPDGlideHelper.loadImage(view.getContext(), view, imageUrl, imagePlaceholderResId);
                        }
                    }
                } else if (nativeAd.getAdPatternType() != 2) {
                    ImageView view = null;
                    if (views.size() > 0) {
                        view = views.get(0);
                    }
                    if (view != null) {
                        String imgUrl = nativeAd.getImgUrl();
                        IPDGlideHelper.loadImage(view.getContext(), view, imgUrl, imagePlaceholderResId);
                    }
                }
            }
        }

        @Override
        public void bindImageView(@NonNull List<ImageView> views, @Nullable byte[] imageBytes) {
            // Same flow as the placeholder-id overload above, but the placeholder is given as
            // image bytes in both the SDK call and the Glide fallback.
            try {
                // throws when the SDK has no bindImageViews; images are then loaded here
                nativeAd.getClass().getMethod("bindImageViews", List.class, byte[].class);
                nativeAd.bindImageViews(views, imageBytes);
            } catch (Throwable t) {
                AdLogger.warn(ERROR_CODE, "bindImageViews error", t);
                // Pattern 3 fills views index by index, pattern 2 loads nothing, and other
                // patterns load getImgUrl into the first view.
                if (nativeAd.getAdPatternType() == 3) {
                    List<String> imageList = nativeAd.getImgList();
                    for (int i = 0; i < imageList.size(); i++) {
                        String imageUrl = imageList.get(i);
                        ImageView view = null;
                        if (views.size() > i) {
                            view = views.get(i);
                        }

                        if (view != null && imageUrl != null) {
                            IPDGlideHelper.loadImage(view.getContext(), view, imageUrl, imageBytes);
                        }
                    }
                } else if (nativeAd.getAdPatternType() != 2) {
                    ImageView view = null;
                    if (views.size() > 0) {
                        view = views.get(0);
                    }
                    if (view != null) {
                        String imgUrl = nativeAd.getImgUrl();
                        IPDGlideHelper.loadImage(view.getContext(), view, imgUrl, imageBytes);
                    }
                }
            }
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity context, @NonNull IPDNativeContainer container, @Nullable List<View> clickViews) {
            registerViewForInteraction(context, container, clickViews, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity context, @NonNull IPDNativeContainer container, @Nullable List<View> clickViews, @Nullable FrameLayout.LayoutParams closeViewParams) {
            try {
                // The container's first child must be a NativeAdContainer. When download
                // confirmation is on, clickViews go in the fourth argument and the fifth is null;
                // otherwise the order is swapped. A failed cast or bind is only logged.
                nativeAd.bindAdToView(context, (NativeAdContainer) container.getChildAt(0), closeViewParams, confirmDownload ? clickViews : null, confirmDownload ? null : clickViews);
            } catch (Throwable t) {
                Log.e("", "IPDNativeContainer error", t);
            }
            // Set after the bind attempt, even if it failed, so exposure and click callbacks reach
            // this wrapper.
            nativeAd.setNativeAdEventListener(this);
        }

        @Override
        public void onDestroy() {
            // Releases the SDK ad data; the wrapper keeps its reference to it.
            nativeAd.destroy();
        }

        @Override
        public void onADExposed() {
            // Exposure is reported to BaseAdSession first, then forwarded as onNativeAdShow if a
            // listener exists.
            reportShow(slot);
            if (interactionListener != null) {
                interactionListener.onNativeAdShow();
            }
        }

        @Override
        public void onADClicked() {
            // The click is reported first, then forwarded as onNativeAdClick to a listener if
            // present.
            reportClick(slot);
            if (interactionListener != null) {
                interactionListener.onNativeAdClick();
            }
        }

        @Override
        public void onADError(AdError adError) {

        }

        @Override
        public void onADStatusChanged() {

        }

        @Override
        public void onVideoInit() {

        }

        @Override
        public void onVideoLoading() {

        }

        @Override
        public void onVideoReady() {
            // Video callbacks reach the app only after bindVideoView has set videoListener.
            if (videoListener != null) {
                videoListener.onVideoReady();
            }
        }

        @Override
        public void onVideoLoaded(int videoDuration) {

        }

        @Override
        public void onVideoStart() {
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            if (videoListener != null) {
                videoListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (videoListener != null) {
                videoListener.onVideoResume();
            }
        }

        @Override
        public void onVideoClicked() {

        }

        @Override
        public void onVideoCompleted() {
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoError(AdError adError) {
            if (videoListener != null) {
                // SDK video errors are reported as 73009 with the fixed message, and the SDK code
                // and message joined by "|" are passed as the detail.
                videoListener.onVideoError(73009, "视频播放出错", adError.getErrorCode() + "|" + adError.getErrorMsg());
            }
        }

        @Override
        public void onVideoStop() {

        }
    }
}

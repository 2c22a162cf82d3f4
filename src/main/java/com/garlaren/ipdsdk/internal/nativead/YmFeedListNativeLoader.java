/*
 * Loads feed-list native ads through the YmLoadManager from YmConfig and wraps each
 * YmFeedListNativeAd as an IPDNativeAd for the AdEventDispatcher. load() checks the context and
 * load manager, then requests up to five ads with the slot's posId string and this loader as
 * listener. onFeedListNativeAdLoad or onError completes the request, and success passes the loader
 * itself to dispatchSuccess, with the wrappers readable through getAds(). Each wrapper exposes a
 * single image URL, fills several fields with fixed values, and forwards show and click callbacks
 * after reporting them through BaseAdSession.
 */
package com.garlaren.ipdsdk.internal.nativead;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iBookStar.YmFeedListNativeAd;
import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;
import com.iBookStar.views.YmMediaAdView;
import com.garlaren.dsp.open.IPDGlideHelper;
import com.garlaren.ipdsdk.ad.IPDNativeAd;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.session.BaseAdSession;
import com.garlaren.ipdsdk.internal.util.AdLogger;
import com.garlaren.ipdsdk.internal.util.UrlUtil;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.internal.loader.AdCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoader;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;
import com.garlaren.ipdsdk.internal.request.AdRequestConfig;
import com.garlaren.ipdsdk.open.widget.IPDNativeContainer;
import com.garlaren.ipdsdk.open.widget.IPDVideoView;
import com.garlaren.ipdsdk.request.IPDBaseAdRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class YmFeedListNativeLoader extends AdLoader implements YmLoadManager.FeedListNativeAdListener, AdCallback<List<IPDNativeAd>> {
    /**
     * Serves as the log tag and as the prefix of the message sent with error 72002.
     */
    public static final String ERROR_CODE = "-705";
    public final String posId;
    public final String userId;
    public final AdConfig slot;
    public final AdRequestConfig options;
    public final boolean multiAd;
    /**
     * Null until a non-empty delivery arrives in onFeedListNativeAdLoad, and replaced on each
     * later delivery.
     */
    public List<IPDNativeAd> ads;


    public YmFeedListNativeLoader(AdEventDispatcher dispatcher, String posId, String userId, AdConfig slot, AdRequestConfig options, boolean multiAd) {
        super(dispatcher, posId, slot);
        this.posId = posId;
        this.userId = userId;
        this.slot = slot;
        this.options = options;
        this.multiAd = multiAd;
    }


    @Override
    public void load() {
        String exception = "";
        if (IPDImpl.getInstance().getContext() != null) {
            // A null load manager ends the load with error 72006, before any request is built.
            YmLoadManager loadManager = YmConfig.getLoadManager();

            if (loadManager == null) {
                if (dispatcher != null) {
                    dispatcher.dispatchError(slot, 72006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                }
                return;
            }
            try {
                int count = 1;
                if (multiAd) {
                    // Clamped to 1..5 only when multiAd is set, so adCount 7 requests 5. A
                    // single-ad request always asks for 1.
                    count = Math.max(Math.min(options.adCount, 5), 1);
                }
                // Unlike the numeric-id path in KsNativeLoader, the posId string is passed as is,
                // so no parse error can arise here.
                loadManager.loadFeedListNativeAd(new YmScene.Builder()
                        .setPosId(slot.posId)
                        .setAdCount(count)
                        .build(), this);
                return;
            } catch (Throwable t) {
                AdLogger.error(ERROR_CODE, "loadFeedListNativeAd error", t);
                // The exception's simple class name is appended to ERROR_CODE in the 72002 error
                // below.
                exception = t.getClass().getSimpleName();
            }
        }

        if (dispatcher != null) {
            dispatcher.dispatchError(slot, 72002, ERROR_CODE + exception);
        }
    }

    @Override
    public List<IPDNativeAd> getAds() {
        return ads;
    }


    @Override
    public void onError(int errorCode, String message) {
        // With no dispatcher, the error is neither dispatched nor reported.
        if (dispatcher != null) {
            dispatcher.dispatchError(slot, errorCode, message);
            AdErrorReporter.report(slot, 4, errorCode, message);
        }
    }


    @Override
    public void onFeedListNativeAdLoad(@Nullable List<YmFeedListNativeAd> ads) {

        if (dispatcher != null) {
            if (ads != null && ads.size() > 0) {
                this.ads = new LinkedList<>();
                for (YmFeedListNativeAd nativeAd : ads) {
                    // When multiAd is false, the loop stops after the first wrapper that was
                    // built. Wrappers that throw are logged and skipped.
                    if (!multiAd && this.ads.size() > 0) {
                        break;
                    }
                    try {
                        this.ads.add(new YmFeedListNativeAdWrapper(slot, posId, userId, nativeAd));
                    } catch (Throwable t) {
                        AdLogger.error(ERROR_CODE, "unknown error", t);
                    }
                }
                // Dispatches success only if at least one wrapper exists. Otherwise, including for
                // a null or empty input, it falls through to error 72008.
                if (this.ads != null && !this.ads.isEmpty()) {
                    dispatcher.dispatchSuccess(slot, this);
                    return;
                }
            }
            dispatcher.dispatchError(slot, 72008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }


    /**
     * Adapts one YmFeedListNativeAd to IPDNativeAd and acts as its interaction listener, so shows,
     * clicks and errors from bindView arrive here.
     */
    public static class YmFeedListNativeAdWrapper extends BaseAdSession implements IPDNativeAd, YmFeedListNativeAd.FeedListNativeAdInteractionListener {
        public final AdConfig slot;
        public final YmFeedListNativeAd nativeAd;
        public InteractionListener interactionListener;

        public YmFeedListNativeAdWrapper(AdConfig slot, String posId, String userId, YmFeedListNativeAd ad) {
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
            this.nativeAd = ad;
        }

        @Override
        public void bindImageView(@NonNull List<ImageView> imageViewList, int defaultRes) {
            // The ad carries one image URL. Only the first view in the list is bound, and nothing
            // happens when the URL is empty or the list has no views.
            String imageUrl = nativeAd.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                if (!imageViewList.isEmpty()) {
                    ImageView view = imageViewList.get(0);
                    IPDGlideHelper.loadImage(view.getContext(), view, imageUrl, defaultRes);
                }
            }
        }

        @Override
        public void bindImageView(@NonNull List<ImageView> imageViewList, @Nullable byte[] placeholder) {
            String imageUrl = nativeAd.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                if (!imageViewList.isEmpty()) {
                    ImageView view = imageViewList.get(0);
                    IPDGlideHelper.loadImage(view.getContext(), view, imageUrl, placeholder);
                }
            }
        }

        @Override
        public void bindVideoView(@NonNull IPDVideoView container, @NonNull VideoListener listener) {
            bindVideoView(container, listener, true);
        }

        @Override
        public void bindVideoView(@NonNull IPDVideoView container, @NonNull VideoListener listener, boolean soundEnable) {
            // Non-video ads leave the container unchanged.
            if (nativeAd.isVideoAd()) {
                final YmMediaAdView mediaView = new YmMediaAdView(container.getContext());
                container.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Binding is posted to the container's message queue. It runs only after the new
                // media view has been added, and any failure there is logged rather than thrown to
                // the caller.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            nativeAd.bindMediaView(mediaView);
                        } catch (Throwable t) {
                            AdLogger.warn(t);
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            // The action text, download count, image size and video duration are fixed values ("",
            // "", 0 and 0), and the app score is always 5.
            return "";
        }

        @Override
        public float getAppScore() {
            return 5f;
        }

        @NonNull
        @Override
        public String getDesc() {
            return nativeAd.getDesc();
        }

        @Override
        public String getDownloadCount() {
            return "";
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return UrlUtil.normalize(nativeAd.getIconUrl());
        }

        @Override
        public int getImageHeight() {
            return 0;
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            // Always holds exactly one entry, the normalized image URL, even when that URL is
            // empty.
            List<String> list = new ArrayList<>();
            list.add(UrlUtil.normalize(nativeAd.getImageUrl()));
            return list;
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return UrlUtil.normalize(nativeAd.getImageUrl());
        }

        @Override
        public int getImageWidth() {
            return 0;
        }

        @Override
        public int getMaterialType() {
            int materialType = IPDNativeAd.MaterialType.UNKNOWN;
            // The pattern type maps as 2 to VIDEO, 3 to GROUP_IMG, and 1 or 4 to SINGLE_IMG. Any
            // other value, such as 5, stays UNKNOWN.
            switch (nativeAd.getAdPatternType()) {
                case 2:
                    materialType = IPDNativeAd.MaterialType.VIDEO;
                    break;
                case 3:
                    materialType = IPDNativeAd.MaterialType.GROUP_IMG;
                    break;
                case 1:
                case 4:
                    materialType = IPDNativeAd.MaterialType.SINGLE_IMG;
                    break;
            }
            return materialType;
        }


        @Override
        @NonNull
        public String getTitle() {
            // The title goes through the same UrlUtil.normalize call used for the URLs.
            return UrlUtil.normalize(nativeAd.getTitle());
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public boolean isAppAd() {
            return nativeAd.isAppAd();
        }

        @Override
        public String getPosId() {
            return posId;
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull IPDNativeContainer container, @Nullable List<View> clickViews) {
            registerViewForInteraction(activity, container, clickViews, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull IPDNativeContainer container,
                                               @Nullable List<View> clickViews, @Nullable FrameLayout.LayoutParams clickViewLayoutParams) {
            /* 添加以下监听表达式 并把nativeAd添加到容器内 */
            nativeAd.attach(activity);
            // bindView registers the container and click views with this wrapper as listener,
            // after attach has been given the activity. The layout-params argument is not passed
            // on.
            nativeAd.bindView(container, clickViews, this);
        }

        @Override
        public void onAdError() {
            // An error reported by the ad only goes to AdErrorReporter. The interaction listener
            // is not told.
            AdErrorReporter.report(slot, 4, 12308, "");
        }

        @Override
        public void onAdShow() {
            // The show is reported first and then forwarded, only if a listener has been set by
            // then.
            reportShow(slot);
            if (interactionListener != null) {
                interactionListener.onNativeAdShow();
            }
        }

        @Override
        public void onAdClick() {
            reportClick(slot);
            if (interactionListener != null) {
                interactionListener.onNativeAdClick();
            }
        }

        @Override
        public void onDestroy() {
            // Releases the underlying ad through its own destroy(). The wrapper should not be
            // bound again afterwards.
            nativeAd.destroy();
        }

        @Override
        public void setInteractionListener(@NonNull InteractionListener listener) {
            this.interactionListener = listener;
        }
    }

}

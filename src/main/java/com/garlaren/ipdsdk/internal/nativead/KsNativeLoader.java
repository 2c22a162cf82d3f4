/*
 * Loads native ads through KsLoadManager and wraps each returned KsNativeAd as an IPDNativeAd,
 * reporting results to the AdEventDispatcher inherited from AdLoader. load() checks the context,
 * the load manager and the numeric slot id, then hands this loader to loadNativeAd as the
 * listener. The outcome arrives later in onNativeAdLoad or onError, and success hands the loader
 * itself to dispatchSuccess so callers can read the wrapped list through getAds(). Each
 * KsNativeAdWrapper forwards image, video, click and show events from the KsNativeAd to the
 * listeners the caller sets, and reports shows and clicks through BaseAdSession.
 */
package com.garlaren.ipdsdk.internal.nativead;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KsNativeLoader extends AdLoader implements KsLoadManager.NativeAdListener, AdCallback<List<IPDNativeAd>> {
    /**
     * Used both as the log tag and as the prefix of the message sent with error 72002, so a failed
     * load reads "-701" plus an exception class name, or just "-701".
     */
    public static final String ERROR_CODE = "-701";
    public final String posId;
    public final String userId;
    public final AdConfig slot;
    public final AdRequestConfig options;
    /**
     * When false, at most one ad is requested and at most one is wrapped, even if more come back.
     */
    public final boolean multiAd;
    /**
     * Stays null until onNativeAdLoad receives a non-empty list, so getAds() returns null before a
     * delivery. A new list replaces it on every delivery.
     */
    public List<IPDNativeAd> ads;


    public KsNativeLoader(AdEventDispatcher dispatcher, String posId, String userId, AdConfig slot, AdRequestConfig options, boolean multiAd) {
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
        // Without an app context, no request is made and control falls through to error 72002 with
        // the bare ERROR_CODE message.
        if (IPDImpl.getInstance().getContext() != null) {
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            if (loadManager == null) {
                if (dispatcher != null) {
                    dispatcher.dispatchError(slot, 72006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                }
                return;
            }
            long id;
            try {
                // The scene builder needs a numeric id, so a slot id with letters, or an empty
                // one, ends the load with error 72007 and no request.
                id = Long.parseLong(slot.posId);
            } catch (NumberFormatException e) {
                if (dispatcher != null) {
                    dispatcher.dispatchError(slot, 72007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef");
                }
                return;
            }
            try {
                int count = 1;
                if (multiAd) {
                    // The requested count is clamped to 1..5, so adCount 8 asks for 5 and adCount
                    // 0 or a negative value asks for 1.
                    count = Math.max(Math.min(options.adCount, 5), 1);
                }
                loadManager.loadNativeAd(new KsScene.Builder(id)
                        .adNum(count)
                        .build(), this);
                // Returning here means the request was handed off, and the result will come
                // through onNativeAdLoad or onError.
                return;
            } catch (Throwable t) {
                AdLogger.error(ERROR_CODE, "loadNativeAd error", t);
                // The simple class name, for example "NullPointerException", is appended to
                // ERROR_CODE in the error dispatched below.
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
        if (dispatcher != null) {
            dispatcher.dispatchError(slot, errorCode, message);
            AdErrorReporter.report(slot, 4, errorCode, message);
        }
    }


    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> ads) {

        if (dispatcher != null) {
            if (ads != null && ads.size() > 0) {
                this.ads = new LinkedList<>();
                for (KsNativeAd nativeAd : ads) {
                    // For a single-ad request, the loop stops once one wrapper has been added. A
                    // wrapper that failed to build does not count, so the next ad is tried.
                    if (!multiAd && this.ads.size() > 0) {
                        break;
                    }
                    try {
                        this.ads.add(new KsNativeAdWrapper(slot, posId, userId, nativeAd));
                    } catch (Throwable t) {
                        AdLogger.error(ERROR_CODE, "unknown error", t);
                    }
                }
                // Success needs at least one wrapper. A null or empty delivery, or one where every
                // wrapper failed, ends in error 72008.
                if (this.ads != null && !this.ads.isEmpty()) {
                    dispatcher.dispatchSuccess(slot, this);
                    return;
                }
            }
            dispatcher.dispatchError(slot, 72008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }


    /**
     * Adapts one KsNativeAd to IPDNativeAd. It also serves as the ad's interaction and video-play
     * listener, so those callbacks land here and are passed on to the caller's listeners.
     */
    public static class KsNativeAdWrapper extends BaseAdSession implements IPDNativeAd, KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener {
        public final AdConfig slot;
        /**
         * Holds 2 when the slot options ask for the video pattern, otherwise 1. It is the value
         * paired with every click view in the map-based registration.
         */
        public final int pattern;
        public final KsNativeAd nativeAd;
        public InteractionListener interactionListener;
        public VideoListener videoListener;

        public KsNativeAdWrapper(AdConfig slot, String posId, String userId, KsNativeAd nativeAd) {
            // The anonymous request only supplies the loader's posId and userId to BaseAdSession.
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
            pattern = slot.options.isVideoPattern() ? 2 : 1;
        }

        @Override
        public void bindImageView(@NonNull List<ImageView> imageViewList, int defaultRes) {
            // Views are paired with images by index. Surplus views stay untouched, and a null view
            // or null image at some index is skipped, so 3 views with 2 images bind only the first
            // two.
            List<KsImage> images = nativeAd.getImageList();
            if (images != null) {
                for (int i = 0; i < imageViewList.size(); i++) {
                    ImageView view = imageViewList.get(i);
                    KsImage ksImage = null;
                    if (images.size() > i) {
                        ksImage = images.get(i);
                    }
                    if (view != null && ksImage != null) {
                        IPDGlideHelper.loadImage(view.getContext(), view, ksImage.getImageUrl(), defaultRes);
                    }
                }
            }
        }

        @Override
        public void bindImageView(@NonNull List<ImageView> imageViewList, @Nullable byte[] placeholder) {
            List<KsImage> images = nativeAd.getImageList();
            if (images != null) {
                for (int i = 0; i < imageViewList.size(); i++) {
                    ImageView view = imageViewList.get(i);
                    KsImage ksImage = null;
                    if (images.size() > i) {
                        ksImage = images.get(i);
                    }
                    if (view != null && ksImage != null) {
                        IPDGlideHelper.loadImage(view.getContext(), view, ksImage.getImageUrl(), placeholder);
                    }
                }
            }
        }

        @Override
        public void bindVideoView(@NonNull IPDVideoView container, @NonNull VideoListener listener) {
            bindVideoView(container, listener, true);
        }

        @Override
        public void bindVideoView(@NonNull IPDVideoView container, @NonNull VideoListener listener, boolean soundEnable) {
            // The listener is stored before the type check, so it is kept even when no video view
            // is created.
            videoListener = listener;
            // A video view is built only when the material type is 1. Any other type leaves the
            // container empty.
            if (nativeAd.getMaterialType() == 1) {
                // The play listener is set before the view is obtained, so playback events reach
                // this wrapper's onVideoPlay* methods.
                nativeAd.setVideoPlayListener(this);
                View videoView = nativeAd.getVideoView(container.getContext(), new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(soundEnable)
                        .build());
                if (videoView != null) {
                    // An Android View can have only one parent, and addView would throw if it were
                    // still attached elsewhere, for example after an earlier bind. So it is
                    // detached first.
                    if (videoView.getParent() != null) {
                        try {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        } catch (Throwable t) {
                            AdLogger.warn(t);
                        }
                    }
                    container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }


        @NonNull
        @Override
        public String getActionButtonText() {
            String actionDescription = nativeAd.getActionDescription();
            // A null description becomes "", matching the @NonNull contract. getDesc below passes
            // its value through without this check.
            return actionDescription == null ? "" : actionDescription;
        }

        @Override
        public float getAppScore() {
            return nativeAd.getAppScore();
        }

        @NonNull
        @Override
        public String getDesc() {
            return nativeAd.getAdDescription();
        }

        @Override
        public String getDownloadCount() {
            return nativeAd.getAppDownloadCountDes();
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return UrlUtil.normalize(nativeAd.getAppIconUrl());
        }

        @Override
        public int getImageHeight() {
            // Size comes from the first image only. With no images, or a null first image, it
            // returns 0, and getImageWidth follows the same rule.
            List<KsImage> images = nativeAd.getImageList();
            if (images != null && images.size() > 0) {
                KsImage ksImage = images.get(0);
                if (ksImage != null) {
                    return ksImage.getHeight();
                }
            }
            return 0;
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            // Always returns a new list, which is empty when the ad has no images. URLs are added
            // in their original order and are not normalized, unlike getIconUrl.
            List<String> list = new ArrayList<>();
            List<KsImage> images = nativeAd.getImageList();
            if (images != null && images.size() > 0) {
                for (KsImage ksImage : images) {
                    list.add(ksImage.getImageUrl());
                }
            }
            return list;
        }

        @NonNull
        @Override
        public String getImageUrl() {
            List<KsImage> images = nativeAd.getImageList();
            if (images != null && images.size() > 0) {
                KsImage ksImage = images.get(0);
                if (ksImage != null) {
                    return ksImage.getImageUrl();
                }
            }
            return "";
        }

        @Override
        public int getImageWidth() {
            List<KsImage> images = nativeAd.getImageList();
            if (images != null && images.size() > 0) {
                KsImage ksImage = images.get(0);
                if (ksImage != null) {
                    return ksImage.getWidth();
                }
            }
            return 0;
        }

        @Override
        public int getMaterialType() {
            return nativeAd.getMaterialType();
        }

        @Override
        @NonNull
        public String getTitle() {
            String title;
            // Interaction type 1 is the same test isAppAd uses, so app ads show the app name and
            // others the product name. A null result becomes "".
            if (nativeAd.getInteractionType() == 1) {
                title = nativeAd.getAppName();
            } else {
                title = nativeAd.getProductName();
            }
            return title == null ? "" : title;
        }

        @Override
        public int getVideoDuration() {
            return nativeAd.getVideoDuration();
        }

        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
            // Always returns false, so the download-dialog callback passed in is never used.
            return false;
        }

        @Override
        public boolean isAppAd() {
            return nativeAd.getInteractionType() == 1;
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
            try {
                // Reflection checks that this version of KsNativeAd has the Map overload. If
                // getMethod throws NoSuchMethodException, control goes straight to the List-based
                // call below.
                Class.forName("com.kwad.sdk.api.KsNativeAd")
                        .getMethod("registerViewForInteraction", Activity.class, ViewGroup.class, Map.class, KsNativeAd.AdInteractionListener.class);
                Map<View, Integer> map = new HashMap<View, Integer>();
                if (clickViews != null && clickViews.size() > 0) {
                    for (View clickView : clickViews) {
                        // Every click view maps to the same pattern value. A view listed twice
                        // gets a single map entry.
                        map.put(clickView, pattern);
                    }
                }
                nativeAd.registerViewForInteraction(activity, container, map, this);
                return;
            } catch (Throwable t) {
                // the Map overload is unavailable or failed; use the List overload below
            }
            if (clickViews == null) {
                // The List overload is given an empty list rather than null when the caller passed
                // no click views.
                clickViews = new ArrayList<>();
            }
            nativeAd.registerViewForInteraction(activity, container, clickViews, this);
        }

        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            // The click is reported before the caller's listener runs. Since the listener is read
            // at callback time, setInteractionListener can be called after registration.
            reportClick(slot);
            if (interactionListener != null) {
                interactionListener.onNativeAdClick();
            }
        }

        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            reportShow(slot);
            if (interactionListener != null) {
                interactionListener.onNativeAdShow();
            }

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void setInteractionListener(@NonNull InteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onVideoPlayComplete() {
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            if (videoListener != null) {
                // The player's two codes are joined with "|", so what=1 and extra=2 give "1|2" as
                // the detail string with error 73009.
                videoListener.onVideoError(73009, "\u89c6\u9891\u64ad\u653e\u51fa\u9519", what + "|" + extra);
            }
        }

        @Override
        public void onVideoPlayPause() {
            if (videoListener != null) {
                videoListener.onVideoPause();
            }
        }

        @Override
        public void onVideoPlayReady() {
            if (videoListener != null) {
                videoListener.onVideoReady();
            }
        }

        @Override
        public void onVideoPlayResume() {
            if (videoListener != null) {
                videoListener.onVideoResume();
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
        }
    }

}

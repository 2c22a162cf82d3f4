/*
 * Loads native ads from the Dsp channel and adapts each result to the IPDNativeAd interface.
 * load() builds a DspNativeAdRequest from the slot id, the optional user id and, when the slot
 * settings enable it, an app id, then passes this loader to DspLoadManager as the listener. The
 * reply arrives in onNativeAdLoad or onLoadError. Successful results are wrapped in
 * DspNativeAdWrapper, kept in ads for getAds(), and announced through the shared
 * AdEventDispatcher; load failures go to that dispatcher's onAdError when a dispatcher is set.
 * Each wrapper forwards the Dsp ad's show and click callbacks to BaseAdSession reporting and then
 * to the app's listener.
 */
package com.garlaren.ipdsdk.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspNativeAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.open.IPDGlideHelper;
import com.garlaren.dsp.request.DspNativeAdRequest;
import com.garlaren.ipdsdk.ad.IPDNativeAd;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;
import com.garlaren.ipdsdk.internal.loader.AdCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoader;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.internal.sdk.IPDAdLoadManagerImpl;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.internal.session.BaseAdSession;
import com.garlaren.ipdsdk.internal.util.AdLogger;
import com.garlaren.ipdsdk.internal.util.UrlUtil;
import com.garlaren.ipdsdk.open.widget.IPDNativeContainer;
import com.garlaren.ipdsdk.open.widget.IPDVideoView;
import com.garlaren.ipdsdk.request.IPDBaseAdRequest;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts both as the Dsp load listener and as the AdCallback that the dispatcher reads results from,
 * so one instance serves one load.
 */
public class DspNativeAdLoader extends AdLoader implements DspLoadManager.NativeAdListener, AdCallback<List<IPDNativeAd>> {
    /**
     * Starting error detail. It stays empty when no context exists, so that 72002 message is just
     * the DSP_NATIVE tag.
     */
    public static final String EMPTY = "";
    public final String posId, userId;
    /**
     * When false, onNativeAdLoad keeps only the first ad that wraps successfully.
     */
    public final boolean allowMultiple;
    public final AdConfig slot;
    /**
     * Null until onNativeAdLoad builds a list; getAds() returns it as is.
     */
    public List<IPDNativeAd> ads;

    public DspNativeAdLoader(AdEventDispatcher eventDispatcher, String posId, String userId, AdConfig config, boolean loadMultiple) {
        super(eventDispatcher, posId, config);
        this.posId = posId;
        this.userId = userId;
        this.slot = config;
        this.allowMultiple = loadMultiple;
    }

    @Override
    public void load() {
        // Without an application context nothing is requested, and control falls through to the
        // 72002 report below.
        Context context = IPDImpl.getInstance().getContext();
        String errorMessage = EMPTY;
        if (null != context) {
            DspLoadManager dspLoadManager = Dsp.getLoadManager();
            // The Dsp channel has no load manager until it is initialised, so this reports 72006
            // and returns without reaching the 72002 path.
            if (dspLoadManager == null) {
                if (null != this.eventDispatcher) {
                    this.eventDispatcher.onAdError(this.slot, 72006, "渠道初始化未完成");
                }
                return;
            }
            try {
                DspNativeAdRequest dspNativeAdRequest = new DspNativeAdRequest(this.slot.slotId);
                if (UrlUtil.isNotEmpty(userId)) {
                    dspNativeAdRequest.setUserId(userId);
                }

                // The app id is added only when init_switch is exactly 1 and app_id is non-empty.
                // Any other switch value sends the request without it.
                int dspSwitch = this.slot.settings.getInt("init_switch");
                if (dspSwitch == 1) {
                    String appId = this.slot.settings.getString("app_id");
                    if (UrlUtil.isNotEmpty(appId)) {
                        dspNativeAdRequest.setAppId(appId);
                    }
                }

                // The result arrives later through onNativeAdLoad or onLoadError on this object.
                // The return skips the error report below.
                dspLoadManager.loadNativeAd(dspNativeAdRequest, this);
                return;
            } catch (Throwable e) {
                AdLogger.error(IPDAdLoadManagerImpl.DSP_NATIVE, "loadFullScreenAd error", e);
                errorMessage = errorMessage + e.getClass().getSimpleName();
            }
        }
        if (null != this.eventDispatcher) {
            this.eventDispatcher.onAdError(this.slot, 72002, IPDAdLoadManagerImpl.DSP_NATIVE + errorMessage);
        }
    }

    @Override
    public List<IPDNativeAd> getAds() {
        return ads;
    }

    @Override
    public void onLoadError(int code, String message) {
        // The channel error is passed on unchanged and also sent to AdErrorReporter. Both happen
        // only when a dispatcher is set.
        if (this.eventDispatcher != null) {
            this.eventDispatcher.onAdError(this.slot, code, message);
            AdErrorReporter.report(this.slot, 4, code, message);
        }
    }

    @Override
    public void onNativeAdLoad(@NonNull List<DspNativeAd> list) {
        if (eventDispatcher != null) {
            if (list.size() > 0) {
                ads = new LinkedList<>();
                for (DspNativeAd ad : list) {
                    // The condition is still true while ads is empty, so if wrapping the first ad
                    // throws, the next ad is tried. With allowMultiple false, the loop stops after
                    // the first success.
                    if (allowMultiple || ads.size() == 0) {
                        try {
                            ads.add(new DspNativeAdWrapper(slot, posId, userId, ad));
                        } catch (Throwable e) {
                            AdLogger.error(IPDAdLoadManagerImpl.DSP_NATIVE, "unknown error", e);
                        }
                    } else {
                        break;
                    }
                }
                // An empty input list, or one where every wrapper threw, ends in the 72008 error
                // instead of onAdLoaded.
                if (ads != null && !ads.isEmpty()) {
                    eventDispatcher.onAdLoaded(slot, this);
                    return;
                }
            }
            eventDispatcher.onAdError(slot, 72008, "渠道返回为空");
        }
    }

    /**
     * Adapts one DspNativeAd to IPDNativeAd and receives its interaction callbacks. Fields the Dsp
     * ad lacks return fixed values.
     */
    public static class DspNativeAdWrapper extends BaseAdSession implements IPDNativeAd, DspNativeAd.InteractionListener {
        public final AdConfig slot;
        public final DspNativeAd dspAd;
        @Nullable
        public IPDNativeAd.InteractionListener interactionListener;

        public DspNativeAdWrapper(AdConfig slot, String posId, String userId, DspNativeAd dspAd) {
            // BaseAdSession gets a request object that only exposes the posId and userId captured
            // from the loader.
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
            this.dspAd = dspAd;
        }

        @Override
        public String getPosId() {
            return posId;
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            return dspAd.isAppAd() ? "" : "";
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return dspAd.getLogo();
        }

        @Override
        public String getDownloadCount() {
            return "";
        }

        @Override
        public float getAppScore() {
            return 5.0f;
        }

        @NonNull
        @Override
        public String getDesc() {
            return dspAd.getDesc();
        }

        @NonNull
        @Override
        public String getTitle() {
            return dspAd.getTitle();
        }

        @Override
        public void bindVideoView(@NonNull IPDVideoView videoView, @NonNull VideoListener listener) {
            bindVideoView(videoView, listener, true);
        }

        @Override
        public void bindVideoView(@NonNull IPDVideoView videoView, @NonNull VideoListener listener, boolean detailPageMute) {

        }

        @Override
        public int getImageWidth() {
            return 0;
        }

        @Override
        public int getImageHeight() {
            return 0;
        }

        @Override
        public int getMaterialType() {
            return IPDNativeAd.MaterialType.SINGLE_IMG;
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public boolean isAppAd() {
            return dspAd.isAppAd();
        }

        @Override
        public void bindImageView(@NonNull List<ImageView> views, int imagePlaceholderResId) {
            // Only the first ImageView gets the ad's single image. Nothing loads when the list is
            // empty, the first entry is null or the image URL is empty.
            if (views.size() > 0) {
                ImageView image = views.get(0);
                String imageUrl = dspAd.getImage();
                if (image != null && UrlUtil.isNotEmpty(imageUrl)) {
                    IPDGlideHelper.loadImage(image.getContext(), image, imageUrl, imagePlaceholderResId);
                }
            }
        }

        @Override
        public void bindImageView(@NonNull List<ImageView> views, @Nullable byte[] imageBytes) {
            if (views.size() > 0) {
                ImageView image = views.get(0);
                String imageUrl = dspAd.getImage();
                if (image != null && UrlUtil.isNotEmpty(imageUrl)) {
                    IPDGlideHelper.loadImage(image.getContext(), image, imageUrl, imageBytes);
                }
            }
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return dspAd.getImage();
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            // Returns an immutable one-element list holding whatever getImage() returns.
            return Collections.singletonList(dspAd.getImage());
        }

        @Override
        public void setInteractionListener(@NonNull InteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void onNativeAdShow() {
            // The show is reported before the app listener runs, so the report happens even when
            // no listener has been set.
            reportShow(slot);
            if (interactionListener != null) {
                interactionListener.onNativeAdShow();
            }
        }

        @Override
        public void onNativeAdClick() {
            reportClick(slot);
            if (interactionListener != null) {
                interactionListener.onNativeAdClick();
            }
        }

        @Override
        public void onNativeAdError(int status, String message) {
            Log.e("", "onNativeAdError: " + status + "|" + message);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity context, @NonNull IPDNativeContainer container, @Nullable List<View> clickViews) {
            registerViewForInteraction(context, container, clickViews, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity context, @NonNull IPDNativeContainer container, @Nullable List<View> clickViews, @Nullable FrameLayout.LayoutParams closeViewParams) {
            // The listener is attached before bindAdView, so show and click callbacks raised
            // during binding already reach onNativeAdShow and onNativeAdClick. closeViewParams is
            // not passed to the Dsp ad.
            dspAd.setInteractionListener(this);
            dspAd.bindAdView(container, clickViews);
        }

        @Override
        public void onDestroy() {
        }

    }
}

/*
 * Requests a DSP banner for one channel entry and hands the result back to the app's ad flow. load
 * asks the DSP load manager for the slot in config, and the loader itself receives the result as
 * the DSP listener. On success, the DSP banner is wrapped as an IPDBannerAd, stored in ad, and the
 * dispatcher is told. On failure, both the dispatcher and the error reporter get the code and
 * message. The wrapper registers as the DSP ad's interaction listener, records shows and clicks
 * through BaseAdSession before forwarding them to the app's listener, and passes bidding calls
 * straight to the DSP ad.
 */
package com.garlaren.ipdsdk.internal.banner;

import android.view.View;
import android.view.ViewGroup;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspBannerAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspAdRequest;
import com.garlaren.ipdsdk.ad.IPDBannerAd;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.event.AdEventDispatcher;
import com.garlaren.ipdsdk.internal.loader.AdCallback;
import com.garlaren.ipdsdk.internal.loader.AdLoader;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.internal.session.BaseAdSession;
import com.garlaren.ipdsdk.request.IPDBaseAdRequest;

/**
 * Loads a banner of the DSP network for a channel entry and wraps it as the app's IPDBannerAd.
 */
public class DspBannerAdLoader extends AdLoader implements DspLoadManager.BannerAdListener, AdCallback<IPDBannerAd> {
    public static final String CODE = "-404";
    public final IPDBaseAdRequest request;
    public IPDBannerAd ad;

    public DspBannerAdLoader(AdEventDispatcher eventDispatcher, IPDBaseAdRequest request, AdConfig config) {
        super(eventDispatcher, request.getPosId(), config);
        this.request = request;
    }

    @Override
    public void load() {
        DspLoadManager dspLoadManager = Dsp.getLoadManager();
        // If the DSP is not initialized, the loader reports error 72006 to the dispatcher and
        // makes no request. Unlike onLoadError, nothing goes to AdErrorReporter here.
        if (dspLoadManager == null) {
            eventDispatcher.onAdError(config, 72006, "渠道初始化未完成");
            return;
        }
        // The DSP slot id comes from the channel config, not from the app request's pos id.
        dspLoadManager.loadBannerAd(new DspAdRequest(config.slotId), this);
    }

    @Override
    public IPDBannerAd getAd() {
        return ad;
    }

    @Override
    public void onLoadError(int code, String message) {
        eventDispatcher.onAdError(config, code, message);
        // 4 is the same value the wrapper passes to BaseAdSession.
        AdErrorReporter.report(config, 4, code, message);
    }

    @Override
    public void onBannerAdLoad(DspBannerAd dspAd) {
        // ad is set before onAdLoaded, so a dispatcher that calls getAd during that callback gets
        // the wrapper.
        ad = new DspBannerAdWrapper(config, request, dspAd);
        eventDispatcher.onAdLoaded(config, this);
    }

    public static class DspBannerAdWrapper extends BaseAdSession implements IPDBannerAd, DspBannerAd.InteractionListener {
        public final AdConfig slot;
        public final DspBannerAd dspAd;
        public IPDBannerAd.InteractionListener interactionListener;
        public View bannerView;

        public DspBannerAdWrapper(AdConfig slot, IPDBaseAdRequest request, DspBannerAd dspAd) {
            super(request, 4);
            this.slot = slot;
            this.dspAd = dspAd;
            // The wrapper becomes the DSP listener at construction, so shows and clicks are
            // recorded even before the app sets its own listener; those events are then not
            // forwarded.
            dspAd.setInteractionListener(this);
        }

        @Override
        public String getPosId() {
            return posId;
        }

        @Override
        public void showBannerAd(ViewGroup viewGroup) {
            // By default the banner fills the container's width and wraps its height.
            showBannerAd(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void showBannerAd(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
            // The view returned for the container's context is kept for destroy. A null view adds
            // nothing.
            bannerView = dspAd.getBannerView(viewGroup.getContext());
            if (bannerView != null) {
                viewGroup.addView(bannerView, layoutParams);
            }
        }

        @Override
        public void destroy() {
            // Only detaches the last shown view. A banner that was never added, or is already
            // detached, is left alone.
            if (bannerView != null && bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
        }

        @Override
        public void setInteractionListener(IPDBannerAd.InteractionListener listener) {
            interactionListener = listener;
        }

        @Override
        public int getECPM() {
            return dspAd.getEcpm();
        }

        @Override
        public void biddingSuccess(int price) {
            dspAd.biddingSuccess(price);
        }

        @Override
        public void biddingFail(int price, int reason) {
            dspAd.biddingFail(price, reason);
        }

        @Override
        public void onBannerAdShow() {
            // The show is recorded before forwarding, so it counts even with no app listener.
            reportShow(slot);
            if (interactionListener != null) {
                interactionListener.onBannerAdShow();
            }
        }

        @Override
        public void onBannerAdClick() {
            reportClick(slot);
            if (interactionListener != null) {
                interactionListener.onBannerAdClick();
            }
        }

        @Override
        public void onBannerAdClose() {
            if (interactionListener != null) {
                interactionListener.onBannerAdClose();
            }
        }

        @Override
        public void onBannerAdShowError(int code, String message) {
            if (interactionListener != null) {
                // The DSP error carries no extra detail, so ext is null.
                interactionListener.onBannerAdShowError(code, message, null);
            }
        }
    }
}

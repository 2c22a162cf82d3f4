/*
 * Base for a loaded ad: posId is copied from the request's getPosId at construction, and each
 * report method sends the given AdConfig with this session's ad type and posId to AdErrorReporter.
 */
package com.garlaren.ipdsdk.internal.session;

import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.report.AdErrorReporter;
import com.garlaren.ipdsdk.request.IPDBaseAdRequest;

/**
 * One loaded ad handed to the app: its request, the app's pos id and the ad type it reports.
 */
public abstract class BaseAdSession {
    public final IPDBaseAdRequest request;
    public final String posId;
    public final int adType;

    public BaseAdSession(IPDBaseAdRequest request, int adType) {
        this.request = request;
        this.posId = request.getPosId();
        this.adType = adType;
    }

    /**
     * Returns -1 when a subclass gives no price; the bidding hooks below do nothing unless
     * overridden.
     */
    public int getECPM() {
        return -1;
    }

    public void biddingSuccess(int price) {
    }

    public void biddingFail(int price, int reason) {
    }

    /**
     * Show, click and reward pass the codes 1, 2 and 3.
     */
    public void reportShow(AdConfig config) {
        AdErrorReporter.report(config, 1, adType, posId);
    }

    public void reportClick(AdConfig config) {
        AdErrorReporter.report(config, 2, adType, posId);
    }

    public void reportReward(AdConfig config) {
        AdErrorReporter.report(config, 3, adType, posId);
    }
}

/*
 * Adds optional user and app ids to a DSP placement request. Both are public fields, set directly
 * or through the setters, and stay null unless set.
 */
package com.garlaren.dsp.request;

public class DspNativeAdRequest extends DspAdRequest {

    public String userId;
    public String appId;

    public DspNativeAdRequest(String posId) {
        super(posId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

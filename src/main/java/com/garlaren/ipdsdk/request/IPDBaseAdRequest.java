package com.garlaren.ipdsdk.request;

/**
 * Fields shared by every request. appId is the placement id the request is for, so getPosId
 * returns it.
 */
public class IPDBaseAdRequest {

    public String appId;
    public String userId;
    public String extraInfo;

    public String getPosId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }
}

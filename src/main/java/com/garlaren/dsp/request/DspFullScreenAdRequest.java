/*
 * A full-screen ad request that only passes its position id to DspAdRequest.
 */
package com.garlaren.dsp.request;

public class DspFullScreenAdRequest extends DspAdRequest {

    public DspFullScreenAdRequest(String posId) {
        super(posId);
    }
}

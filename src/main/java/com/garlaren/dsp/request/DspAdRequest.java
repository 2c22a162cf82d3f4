/*
 * Holds the placement id of a DSP ad request, fixed when the request is built.
 */
package com.garlaren.dsp.request;

public class DspAdRequest {

    public final String posId;

    public DspAdRequest(String posId) {
        this.posId = posId;
    }
}

package com.garlaren.dsp.ad;

/**
 * Members every DSP ad has: its price and the bidding result.
 */
public interface DspAd {

    int getEcpm();

    void biddingSuccess(int ecpms);

    void biddingFail(int ecpms, int winEcpms);
}

package com.garlaren.ipdsdk.ad;

/**
 * 大图信息流广告
 */
public interface IPDDrawAd {
}

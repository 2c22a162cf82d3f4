package com.garlaren.ipdsdk.ad;

/**
 * 开屏广告
 */
public interface IPDSplashAd {
}

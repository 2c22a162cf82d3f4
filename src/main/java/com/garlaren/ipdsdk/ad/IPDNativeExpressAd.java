package com.garlaren.ipdsdk.ad;

/**
 * 模版渲染广告
 */
public interface IPDNativeExpressAd {
}

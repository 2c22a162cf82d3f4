package com.garlaren.ipdsdk.ad;

/**
 * H5页面
 */
public interface IPDH5Page {
}

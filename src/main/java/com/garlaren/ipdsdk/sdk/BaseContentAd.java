package com.garlaren.ipdsdk.sdk;

/**
 * ContentAdAdapter under the name the content loaders subclass.
 */
public abstract class BaseContentAd extends ContentAdAdapter {
}

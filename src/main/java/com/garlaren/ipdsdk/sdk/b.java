package com.garlaren.ipdsdk.sdk;

/**
 * NewsAdAdapter under the name the news providers subclass and look up at run time.
 */
public abstract class b extends NewsAdAdapter {
}

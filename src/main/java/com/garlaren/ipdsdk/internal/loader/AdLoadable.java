/*
 * Single operation a loader exposes to start its request.
 */
package com.garlaren.ipdsdk.internal.loader;

public interface AdLoadable {
    void load();
}

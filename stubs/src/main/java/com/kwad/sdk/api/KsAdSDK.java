// Stand-in for the outside ad SDK com.kwad.sdk.api: its entry point. Nothing in the project sets this SDK up
// explicitly, so its load manager is there from the start.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}

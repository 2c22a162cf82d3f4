// Stand-in for the outside ad SDK com.iBookStar: its entry point. Nothing in the project sets this SDK up
// explicitly, so its load manager is there from the start.
package com.iBookStar.views;

import com.iBookStar.YmLoadManager;

public class YmConfig {
    private static final YmLoadManager LOAD_MANAGER = new YmLoadManager();

    public static YmLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}

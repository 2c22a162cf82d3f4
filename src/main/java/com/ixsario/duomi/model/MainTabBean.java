package com.ixsario.duomi.model;

/**
 * Event asking the main screen to show tab index (0 home, 1 category).
 */
public class MainTabBean {
    public final int index;

    public MainTabBean(int index) {
        this.index = index;
    }
}

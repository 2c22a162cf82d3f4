package com.ixsario.duomi.action;

import com.ixsario.duomi.widget.layout.StatusLayout;

/**
 * Switches a screen's StatusLayout between its content and the empty notice.
 */
public interface StatusAction {

    StatusLayout getStatusLayout();

    default void showComplete() {
        getStatusLayout().hide();
    }

    default void showEmpty() {
        getStatusLayout().show();
    }
}

/*
 * Plain holder pairing a menu name with its int iIcon.
 */
package com.ixsario.duomi.model;

public class MenuBean {
    public String menuName;
    public int iIcon;

    public MenuBean(String menuName, int iIcon) {
        this.menuName = menuName;
        this.iIcon = iIcon;
    }
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.ixsario.duomi.ui.adapter;

public class TabAdapter {
}

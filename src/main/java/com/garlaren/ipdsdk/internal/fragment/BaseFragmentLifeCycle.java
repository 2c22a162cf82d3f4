/*
 * Default implementation of the page contract run inside IF: every lifecycle callback is a no-op,
 * so a page overrides only what it needs. attach must come before any callback that uses fragment,
 * since pages reach the child FragmentManager through it.
 */
package com.garlaren.ipdsdk.internal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlaren.ipdsdk.api.IFragmentLifeCycle;
import com.garlaren.ipdsdk.open.widget.IF;

/**
 * Base of the SDK's pages run inside IF: keeps the fragment and gives it an empty container with
 * an id; the pages override the callbacks they use.
 */
public abstract class BaseFragmentLifeCycle implements IFragmentLifeCycle {
    /**
     * Set by attach; null until then.
     */
    public IF fragment;

    @Override
    public void attach(IF fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // A generated id lets a page replace a child fragment into this view by view.getId(), as
        // the content and reward pages do in onViewCreated.
        layout.setId(View.generateViewId());
        return layout;
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void dispatchEvent(int cmd, Object event) {
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public boolean onOptionsItemSelected(int itemId) {
        // False reports the menu item as not handled.
        return false;
    }
}

/*
 * Drives the host activity as an activity lifecycle page. On create it builds a full-screen
 * container, places one IF holding the launch extras in it, and forwards key presses to that IF.
 * All other callbacks do nothing.
 */
package com.garlaren.ipdsdk.internal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.garlaren.ipdsdk.api.IActivityLifeCycle;
import com.garlaren.ipdsdk.open.widget.IF;
import com.garlaren.ipdsdk.sdk.loader.ActivityDelegate;

/**
 * Shows a news page full screen in the host activity: an IF with the activity's extras (whose
 * "FTA" names the page) fills the screen, and back goes to the page first.
 */
public class WebFragment implements IActivityLifeCycle {
    public ActivityDelegate delegate;
    public IF fragment;

    @Override
    public void attach(ActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle extras) {
        FrameLayout container = new FrameLayout(delegate.activity);
        // The generated id is the target of the fragment transaction below.
        container.setId(View.generateViewId());
        delegate.activity.setContentView(container);
        fragment = new IF();
        fragment.setArguments(extras);
        // commitNow attaches the fragment before onCreate returns, so onKeyDown can reach it right
        // away.
        delegate.activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Before onCreate, or when the IF does not handle the key, this returns false and lets the
        // activity process the key.
        return fragment != null && fragment.onKeyDown(keyCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are never handled here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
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
    public void onDestroy() {
    }
}

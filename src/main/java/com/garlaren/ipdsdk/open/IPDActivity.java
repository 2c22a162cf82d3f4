/*
 * Activity shell that hands its lifecycle, results, permissions, keys and menu to an
 * ActivityDelegate. Each forwarder calls super first and then the delegate, so the page sees state
 * that Android has already applied; onCreate differs by building the delegate before super. Key
 * and menu events go to the delegate first and reach the default handling only when the delegate
 * returns false.
 */
package com.garlaren.ipdsdk.open;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.garlaren.ipdsdk.sdk.loader.ActivityDelegate;

/**
 * Host activity of the SDK's pages. Its intent names the IActivityLifeCycle under "TA" (and a
 * theme under "TB"); ActivityDelegate creates it and every callback is forwarded to it.
 */
public class IPDActivity extends AppCompatActivity {

    /**
     * Set in onCreate, which Android always calls before the other callbacks forwarded here.
     */
    public ActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so the "TB" theme is set first.
        delegate = new ActivityDelegate(this);
        super.onCreate(savedInstanceState);
        delegate.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        delegate.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuits: when the delegate returns true, super.onKeyDown is skipped, so the
        // default handling, such as back, does not run for that key.
        return delegate.onKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return delegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}

/*
 * Lets a host AppCompatActivity run a screen whose logic lives in a lifecycle class named in the
 * launching Intent. The constructor applies an optional theme from the extras, loads the named
 * class through the plugin class loader or else by Class.forName, and attaches itself to the new
 * instance, throwing if any of that fails. After that, each Android callback the activity forwards
 * here is passed on to that instance, and its onCreate receives the Intent extras.
 */
package com.garlaren.ipdsdk.sdk.loader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garlaren.ipdsdk.api.IActivityLifeCycle;

public class ActivityDelegate {

    public final AppCompatActivity activity;
    /**
     * Null when the activity was started without an Intent or without extras.
     */
    public Bundle extras;
    public final IActivityLifeCycle lifeCycle;

    public ActivityDelegate(AppCompatActivity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        if (intent != null) {
            extras = intent.getExtras();
        }

        // "TB" carries the name of a style resource to apply as theme
        try {
            if (extras != null) {
                String themeName = extras.getString("TB", null);
                if (!TextUtils.isEmpty(themeName)) {
                    // getIdentifier returns 0 when no style has that name, so the id > 0 check
                    // skips unknown names instead of calling setTheme with 0.
                    int id = activity.getResources().getIdentifier(themeName, "style", activity.getPackageName());
                    if (id > 0) {
                        activity.setTheme(id);
                    }
                }
            }
        } catch (Throwable t) {
            // Theme errors are printed and swallowed, so the lifecycle class is still loaded, with
            // the activity's default theme.
            t.printStackTrace();
        }

        // "TA" carries the class name of the lifecycle implementation to instantiate
        String errorReason = "newInstance error";
        try {
            assert intent != null;
            String clsName = intent.getStringExtra("TA");
            // loadPlugin may build the plugin loader on first use; a null result means the
            // implementation is on the app's own class path, so Class.forName is used instead.
            ClassLoader loader = PluginLoader.getInstance().loadPlugin(activity);
            Class<?> cls;
            if (loader != null) {
                cls = loader.loadClass(clsName);
            } else {
                cls = Class.forName(clsName);
            }
            Object instance = cls.newInstance();
            if (instance instanceof IActivityLifeCycle) {
                lifeCycle = (IActivityLifeCycle) instance;
                lifeCycle.attach(this);
                // Returning here is the only way out of the constructor without an exception, so a
                // constructed delegate always has a lifeCycle attached.
                return;
            } else {
                errorReason = "instanceof not matched";
            }
        } catch (ClassNotFoundException e) {
            errorReason = "class not found";
        } catch (IllegalAccessException | InstantiationException ignored) {

        } catch (Throwable e) {
            errorReason = e.getClass().getSimpleName();
        }
        throw new RuntimeException("start activity error: " + errorReason);
    }


    /**
     * Gives the plugin loader when one is available, otherwise the activity's own class loader.
     */
    public ClassLoader getClassLoader() {
        ClassLoader loader = PluginLoader.getInstance().loadPlugin(activity);
        if (loader == null) {
            return activity.getClassLoader();
        }
        return loader;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (lifeCycle != null)
            lifeCycle.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (lifeCycle != null)
            lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onKeyDown(int keyCode) {
        if (lifeCycle != null)
            return lifeCycle.onKeyDown(keyCode);
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (lifeCycle != null)
            return lifeCycle.onOptionsItemSelected(item);
        return false;
    }

    /**
     * Hands the Intent extras, not a saved-instance Bundle, to the lifecycle's onCreate.
     */
    public void onCreate() {
        lifeCycle.onCreate(extras);
    }

    public void onDestroy() {
        if (lifeCycle != null)
            lifeCycle.onDestroy();
    }

    public void onResume() {
        if (lifeCycle != null)
            lifeCycle.onResume();
    }

    public void onPause() {
        if (lifeCycle != null)
            lifeCycle.onPause();
    }

    public void onStop() {
        if (lifeCycle != null)
            lifeCycle.onStop();
    }

    public void onStart() {
        if (lifeCycle != null)
            lifeCycle.onStart();
    }

    public Activity getActivity() {
        return activity;
    }

    public void onRestart() {
        if (lifeCycle != null) {
            lifeCycle.onRestart();
        }
    }

    /**
     * Turns on the home/up button when the activity has a support action bar; any error is
     * ignored.
     */
    public void showActionBar() {
        try {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } catch (Throwable ignored) {

        }
    }
}

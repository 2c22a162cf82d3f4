/*
 * Tracks the resumed activity through application lifecycle callbacks and holds it only by a weak
 * reference, so a finished activity can still be garbage collected. start registers this singleton
 * with the application, and calling it again with the same application does nothing.
 */
package com.garlaren.dsp.internal.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in the foreground, or null.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private Application application;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Moving to another Application first unregisters from the old one, so the tracker listens
        // to exactly one.
        if (app != application) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the current activity is cleared; a late pause from an activity that was already
        // replaced, such as A pausing after B resumed, leaves B in place.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

package com.garlaren.ipdsdk.internal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garlaren.ipdsdk.open.IPDActivity;

/**
 * Opens a page (an IActivityLifeCycle) in the SDK's host activity with the given extras and theme.
 */
public class WebViewLauncher {

    public static void open(Activity activity, Class<?> page, Bundle extras, String theme) {
        Intent intent = new Intent(activity, IPDActivity.class);
        intent.putExtras(extras);
        intent.putExtra("TA", page.getName());
        intent.putExtra("TB", theme);
        activity.startActivity(intent);
    }
}

package com.garlaren.ipdsdk.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.garlaren.ipdsdk.sdk.loader.ActivityDelegate;

/**
 * A page run inside the SDK's host activity. ActivityDelegate creates it from the intent extra
 * "TA" through its public no-argument constructor.
 */
public interface IActivityLifeCycle {

    void attach(ActivityDelegate delegate);

    void onCreate(Bundle extras);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onKeyDown(int keyCode);

    boolean onOptionsItemSelected(MenuItem item);
}

// Stand-in for the com.hjq permissions library: reads the real grant state and, from a
// FragmentActivity, asks the system for the missing permissions through a headless fragment.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    /**
     * No check is made that the permissions are declared in the manifest, unlike the real library,
     * which checks this in debug builds.
     */
    public void request(OnPermissionCallback callback) {
        boolean all = true;
        for (String permission : mPermissions) {
            all &= ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!all && mContext instanceof FragmentActivity) {
            PermissionFragment.request((FragmentActivity) mContext, mPermissions, callback);
            return;
        }
        dispatch(mContext, mPermissions, callback);
    }

    /** Reports the current grant state of the permissions: the granted ones, then the denied ones. */
    static void dispatch(Context context, List<String> permissions, OnPermissionCallback callback) {
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= activity != null && !activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}

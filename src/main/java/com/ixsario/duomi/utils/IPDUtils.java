/*
 * Starts the IPD SDK only after the user grants phone-state, fine-location and external-storage
 * permissions, and opens a search screen through a deep link. inintIPD stores the init outcome in
 * MMKV under IS_IPD and posts an EventBus event when init succeeds or when permissions are
 * refused; a failed init only stores false. start builds the aggregatesearch URI and sends it in a
 * SEARCH intent bound to the package from AppConfig.getPackageName().
 */
package com.ixsario.duomi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixsario.duomi.config.AppConfig;
import com.ixsario.duomi.model.EventBusSplash;
import com.ixsario.duomi.other.PermissionCallback;
import com.ixsario.duomi.ui.activity.SplashActivity;
import com.hjq.permissions.XXPermissions;
import com.garlaren.ipdsdk.IPD;
import com.garlaren.ipdsdk.IPDConfig;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IPDUtils {
    public static void inintIPD(final Context context) {
        XXPermissions.with(context).permission("android.permission.READ_PHONE_STATE").permission("android.permission.ACCESS_FINE_LOCATION").permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // all is true only when every requested permission was granted; otherwise the SDK
                // is not started.
                if (all) {
                    IPD.init(context, new IPDConfig.Builder().appId("YOUR_IPD_APP_ID").debug(false).initCallback(new IPDConfig.IPDInitCallback() {
                        @Override
                        public void onSuccess() {
                            MMKV.defaultMMKV().putBoolean("IS_IPD", true);
                            EventBus.getDefault().post(new SplashActivity());
                        }

                        @Override
                        public void onFail(int code, String message, String detail) {
                            MMKV.defaultMMKV().putBoolean("IS_IPD", false);
                        }
                    }).build());
                    // Without this return the granted path would also post EventBusSplash and
                    // write IS_IPD as false below.
                    return;
                }
                // Reached when only some permissions were granted: the same EventBusSplash as on
                // denial is posted and IS_IPD is set false.
                EventBus.getDefault().post(new EventBusSplash());
                MMKV.defaultMMKV().putBoolean("IS_IPD", false);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Runs the base callback's denial handling first; IS_IPD is not written on this
                // path.
                super.onDenied(permissions, never);
                EventBus.getDefault().post(new EventBusSplash());
            }
        });
    }

    public static void start(Context context, String uid, String extra) {
        // appendQueryParameter encodes each key and value, so uid and extra may hold reserved
        // characters such as & or =.
        Uri.Builder builder = Uri.parse("aggregatesearch://keyword").buildUpon();
        builder.appendQueryParameter("pid", "YOUR_PID");
        builder.appendQueryParameter("uid", uid);
        // isEmpty also treats blank text and the literal null or NULL as empty, so such extra
        // values are left off the URI.
        if (!StringUtils.isEmpty(extra)) {
            builder.appendQueryParameter("extra", extra);
        }
        Uri uri = builder.build();
        Intent intent = new Intent("android.intent.action.SEARCH");
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        // setPackage limits resolution to activities in that package, so the SEARCH intent goes
        // nowhere else.
        intent.setPackage(AppConfig.getPackageName());
        context.startActivity(intent);
    }
}

package com.garlaren.ipdsdk.sdk.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Name of the running process. When the system does not list it, the main process name the app
 * set through IPD.setMainProcessName is taken.
 */
public class ProcessUtils {

    private static String mainProcessName;

    public static void setMainProcessName(String name) {
        mainProcessName = name;
    }

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return mainProcessName;
    }
}

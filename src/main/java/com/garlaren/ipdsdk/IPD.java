/*
 * Static entry point of the SDK: init creates the single ISdk through SdkFactory, and the other
 * methods forward to it. Initialization runs only in the process whose name matches the
 * application's process name. It succeeds at most once and reports failure through the config's
 * init callback. Before an ISdk is created, the getter returns null and the setters do nothing.
 */
package com.garlaren.ipdsdk;

import android.content.Context;
import android.util.Log;

import com.garlaren.ipdsdk.api.IPDAdLoadManager;
import com.garlaren.ipdsdk.api.ISdk;
import com.garlaren.ipdsdk.sdk.loader.SdkFactory;
import com.garlaren.ipdsdk.sdk.process.ProcessUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public class IPD {

    /**
     * Set only after sdk.init returns normally; while it is false, a later init call tries again.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Assigned before sdk.init runs, so after a failing init it can be non-null while initialized
     * is false; the next init call replaces it.
     */
    public static ISdk sdk;

    private IPD() {
    }

    public static synchronized IPDAdLoadManager getLoadManager() {
        return sdk != null ? sdk.getAdManager() : null;
    }

    public static String getSDKVersion() {
        return "1.0.3.0";
    }

    public static void setMainProcessName(String name) {
        ProcessUtils.setMainProcessName(name);
    }

    public static synchronized void init(Context context, IPDConfig config) {
        // A repeat call after success does not initialize again but still calls onSuccess, so each
        // caller gets its callback.
        if (initialized.get()) {
            Log.e("IPD", "ignore");
            if (config.initCallback != null) {
                config.initCallback.onSuccess();
            }
            return;
        }
        try {
            String currProcessName = ProcessUtils.getProcessName(context);
            String ipdProcessName = context.getApplicationInfo().processName;
            // A call from any other process is turned into an exception, which ends in the failure
            // callback below.
            if (!Objects.equals(currProcessName, ipdProcessName)) {
                throw new IllegalStateException("ignore init on process :" + currProcessName);
            }
            try {
                sdk = SdkFactory.getInstance().createSdk(context);
                sdk.init(context, config);
                initialized.set(true);
            } catch (Throwable e) {
                e.printStackTrace();
                reportInitFailure(config, Log.getStackTraceString(e));
            }
        } catch (Throwable e) {
            Log.e("IPD", "init failed", e);
            reportInitFailure(config, Log.getStackTraceString(e));
        }
    }

    public static void setProgrammaticRecommend(boolean programmatic) {
        if (sdk != null) {
            sdk.setProgrammaticRecommend(programmatic);
        }
    }

    public static void setPersonalRecommend(boolean personalRecommend) {
        if (sdk != null) {
            sdk.setPersonalRecommend(personalRecommend);
        }
    }

    /**
     * Sends code 70001 with the stack trace text; nothing is sent when config or callback is null
     * or init already succeeded, and exceptions thrown by the callback are only logged.
     */
    public static void reportInitFailure(IPDConfig config, String message) {
        try {
            if (config != null && config.initCallback != null && !initialized.get()) {
                config.initCallback.onFail(70001, "未知错误", message);
            }
        } catch (Throwable e) {
            Log.e("IPD", "unknown init error", e);
        }
    }
}

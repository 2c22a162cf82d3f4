/*
 * Turns an ad's material into an action: create picks a subclass from the material type string,
 * open carries the action out and getButtonText gives a label for it. Web pages and WeChat mini
 * programs are opened from a task posted to the main thread, and their failures are logged and
 * tracked as EVENT_PAGE_OPEN_FAIL. App ads keep a status string that follows install and download
 * state, and setStatus passes each real change to the one registered StatusListener. An app ad
 * launches the installed app by deep link or package name, otherwise follows a fallback URL,
 * otherwise drives a Downloader obtained from DownloadManager, whose callbacks update the status.
 */
package com.garlaren.dsp.internal.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.internal.config.ConfigManager;
import com.garlaren.dsp.internal.download.DownloadManager;
import com.garlaren.dsp.internal.download.Downloader;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.util.ActivityTracker;
import com.garlaren.dsp.internal.util.PackageChecker;
import com.garlaren.dsp.open.AdWebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public abstract class AdAction {

    /**
     * Starts empty; after that setStatus only ever stores non-empty values, so "" means no status
     * has been set yet.
     */
    public String status = "";
    public AdData adData;
    public StatusListener listener;

    public AdAction(AdData data) {
        adData = data;
    }

    /**
     * Matching is exact and case-sensitive, so "h5" or any other unknown type returns null, and a
     * null type throws NullPointerException from the string switch.
     */
    public static AdAction create(AdData data) {
        String type = data.material.type;
        AdAction adAction = null;
        switch (type) {
            case "H5":
                adAction = new H5Action(data);
                break;
            case "App":
                adAction = new AppAction(data);
                break;
            case "Wechat_mini":
                adAction = new WechatMiniAction(data);
                break;
            default:
                break;

        }
        return adAction;
    }

    public abstract void open();

    public abstract String getButtonText();

    /**
     * Empty values and repeats of the current status are dropped, so the listener hears each
     * distinct change once; for example, two onDownloadStart calls in a row notify only once.
     */
    public void setStatus(String status) {
        if (TextUtils.isEmpty(status) || status.equals(this.status)) {
            return;
        }
        this.status = status;
        // The field is read once into a local, so a listener swapped during the call cannot be
        // tested and then used as two different values.
        StatusListener listener = this.listener;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    public interface StatusListener {

        void onStatusChanged(String status);

    }


    /**
     * H5类型
     */
    public static class H5Action extends AdAction {

        public H5Action(AdData data) {
            super(data);
        }

        @Override
        public void open() {
            // Posting to the main looper lets open be called from any thread; the activity start
            // runs later, so any failure is reported from inside the posted task rather than to
            // the caller.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = Dsp.getContext();
                        if (context == null) {
                            throw new IllegalArgumentException("context must not be null");
                        }
                        Intent intent = new Intent(context, AdWebViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data", adData);
                        context.startActivity(intent);
                    } catch (Throwable e) {
                        // The tracked event carries the error message as well, unlike the WeChat
                        // failure events below.
                        com.garlaren.dsp.internal.util.ErrorLogger.log(e);
                        EventTracker.track(adData, "EVENT_PAGE_OPEN_FAIL", com.garlaren.dsp.internal.util.ErrorLogger.getErrorMessage(e));
                    }
                }
            });

        }

        @Override
        public String getButtonText() {
            return "查看详情";
        }
    }

    /**
     * 微信小程序类型
     */
    public static class WechatMiniAction extends AdAction {

        public WechatMiniAction(AdData data) {
            super(data);
        }

        @Override
        public void open() {
            // The outer catch covers the class lookup before anything is posted; the inner catch
            // covers failures in the posted task.
            try {
                // fails here when the WeChat SDK is not on the classpath
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Context context = Dsp.getContext();
                            // With no context, nothing is sent and no failure event is tracked.
                            if (context != null) {
                                IWXAPI api = WXAPIFactory.createWXAPI(context, ConfigManager.getInstance().getWxOpenId());
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = adData.material.miniProgramUserName;
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                String path = adData.material.miniProgramPath;
                                // An empty path leaves req.path unset, so only the mini program's
                                // user name is sent.
                                if (!TextUtils.isEmpty(path)) {
                                    req.path = path;
                                }
                                api.sendReq(req);
                            }
                        } catch (Throwable e) {
                            com.garlaren.dsp.internal.util.ErrorLogger.log(e);
                            EventTracker.track(adData, "EVENT_PAGE_OPEN_FAIL");
                        }
                    }
                });
            } catch (Throwable e) {
                com.garlaren.dsp.internal.util.ErrorLogger.log(e);
                EventTracker.track(adData, "EVENT_PAGE_OPEN_FAIL");
            }
        }

        @Override
        public String getButtonText() {
            return "查看详情";
        }
    }

    /**
     * 应用类型
     */
    public static class AppAction extends AdAction implements Downloader.DownloadListener {

        /**
         * These labels are both the status values and the button text, so listeners receive the
         * same strings the user sees.
         */
        public static final String STATUS_OPEN = "打开";
        public static final String STATUS_DOWNLOADING = "下载中";
        public static final String STATUS_DOWNLOAD = "下载";
        public static final String STATUS_INSTALL = "安装";

        /**
         * Created lazily by getDownloader; code should go through that method so the listener gets
         * registered.
         */
        public Downloader downloader;

        public AppAction(AdData data) {
            super(data);
            // Runs while the listener is still null, so the starting status is stored without any
            // notification.
            initStatus();
        }

        @Override
        public void onDownloadStart() {
            setStatus(STATUS_DOWNLOADING);
        }

        @Override
        public void onDownloadStopped(String message) {
            // A stopped download returns the label to the download state, so the next open starts
            // again when the downloader is idle.
            setStatus(STATUS_DOWNLOAD);
        }

        @Override
        public void onInstallReady() {
            setStatus(STATUS_INSTALL);
        }

        @Override
        public void open() {
            boolean installed = false;
            if (!TextUtils.isEmpty(adData.material.packageName)) {
                installed = PackageChecker.getInstance().isInstalled(adData.material.packageName);
                if (installed && Dsp.isDebugLogEnable()) {
                    Log.d("IPDDsp", "[" + adData.material.packageName + "] installed");
                }
            }
            // Example: an installed app with an empty deepLink is launched through its package
            // launch intent with isUri false.
            if (installed) {
                if (!TextUtils.isEmpty(adData.material.deepLink)) {
                    launchApp(adData.material.deepLink, true);
                } else {
                    launchApp(adData.material.packageName, false);
                }
            } else if (!TextUtils.isEmpty(adData.material.fallbackUrl)) {
                launchApp(adData.material.fallbackUrl, true);
            } else {
                if (STATUS_DOWNLOADING.equals(status) && Dsp.isDebugLogEnable()) {
                    Log.d("IPDDsp", "downloading...");
                }
                try {
                    // A finished download is installed instead of downloaded again; a downloader
                    // that is not idle is left alone, so repeated opens during a download do
                    // nothing.
                    if (getDownloader().isIdle() && getDownloader().isDownloaded()) {
                        if (Dsp.isDebugLogEnable()) {
                            Log.d("IPDDsp", "downloaded");
                        }
                        getDownloader().install(null);
                        return;
                    }
                    if (getDownloader().isIdle()) {
                        if (Dsp.isDebugLogEnable()) {
                            Log.d("IPDDsp", "start download");
                        }
                        getDownloader().start();
                    }
                } catch (Throwable e) {
                    // Any throwable in this block, including one from the downloader calls, is
                    // tracked as EVENT_DOWNLOAD_FAIL.
                    com.garlaren.dsp.internal.util.ErrorLogger.log(e);
                    EventTracker.track(adData, "EVENT_DOWNLOAD_FAIL");
                }
            }
        }

        @Override
        public String getButtonText() {
            // Covers the case where no status has been set yet, since status is empty only before
            // the first setStatus.
            return TextUtils.isEmpty(status) ? STATUS_DOWNLOAD : status;
        }

        /**
         * DownloadManager.obtain may return null; the listener is attached only to a non-null
         * downloader, and a null result leaves the field null so the next call asks again.
         */
        public final Downloader getDownloader() {
            if (downloader == null) {
                downloader = DownloadManager.obtain(adData);
                if (downloader != null) {
                    downloader.setListener(this);
                }
            }
            return downloader;
        }

        /**
         * isUri selects the form of the first argument: a URI string for a deep link or fallback
         * URL, or a package name whose launch intent is used.
         */
        public final void launchApp(String uriOrPackageName, boolean isUri) {
            if (Dsp.isDebugLogEnable()) {
                Log.d("IPDDsp", "[launch] " + uriOrPackageName + "-" + isUri);
            }
            if (TextUtils.isEmpty(uriOrPackageName)) {
                return;
            }
            // The SDK context is preferred; the current tracked activity is the fallback, and with
            // neither the launch is skipped quietly.
            Context context = Dsp.getContext();
            if (context == null) {
                context = ActivityTracker.getInstance().getCurrentActivity();
            }
            if (context == null) {
                return;
            }
            try {
                Intent intent = null;

                if (isUri) {
                    intent = new Intent();
                    intent.setData(Uri.parse(uriOrPackageName));
                } else {
                    intent = context.getPackageManager().getLaunchIntentForPackage(uriOrPackageName);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity is started only when at least one activity matches, so an unhandled
                // URI is skipped silently instead of throwing ActivityNotFoundException.
                List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    context.startActivity(intent);
                }
            } catch (Throwable e) {
                com.garlaren.dsp.internal.util.ErrorLogger.log(e);
            }
        }

        public final void initStatus() {
            String status;
            // Installed wins over downloaded, and downloaded wins over the default download state.
            // The downloader is consulted only when a download URL exists and DownloadManager
            // gives one.
            if (!TextUtils.isEmpty(adData.material.packageName) && PackageChecker.getInstance().isInstalled(adData.material.packageName)) {
                status = STATUS_OPEN;
            } else if (!TextUtils.isEmpty(adData.material.downloadUrl) && getDownloader() != null && getDownloader().isDownloaded()) {
                status = STATUS_INSTALL;
            } else {
                status = STATUS_DOWNLOAD;
            }
            // Runs the chosen value through setStatus, so an empty or unchanged value never
            // notifies.
            setStatus(status);
        }

        @Override
        public void onSuccess() {
            setStatus(STATUS_INSTALL);
            // After a successful download the entry is dropped from DownloadManager while this
            // action keeps its own downloader reference.
            DownloadManager.remove(adData);
        }
    }
}

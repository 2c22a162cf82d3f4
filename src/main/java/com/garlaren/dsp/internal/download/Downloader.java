/*
 * Downloads an ad's APK for one URL through IPDOKDHelper into files/dsp_download and then opens
 * the package installer through a FileProvider. The library calls back into this object; each
 * callback updates the running flag and forwards to the single listener on the main thread through
 * a Handler. start sets running before the download begins, so isIdle and isDownloaded treat a
 * file still being written as unfinished.
 */
package com.garlaren.dsp.internal.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.garlaren.dsp.internal.digest.DigestUtil;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.util.ErrorLogger;
import com.garlaren.dsp.open.IPDOKDHelper;

import java.io.File;

/**
 * Downloads an ad's app file into the app's files and hands it to the package installer. The
 * listener hears start, stop, install-ready and success on the main thread.
 */
public class Downloader implements IPDOKDHelper.DownloadListener {

    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadStopped(String message);

        void onInstallReady();

        void onSuccess();
    }

    private final Context context;
    private final AdData adData;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by start and cleared by the download callbacks, which may run on another thread, hence
     * volatile.
     */
    private volatile boolean running;
    private DownloadListener listener;

    public Downloader(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
        String url = adData.material.downloadUrl;
        // The name is the MD5 of the download URL, so the same URL always maps to the same file
        // and a finished download for it is found again.
        file = new File(new File(context.getFilesDir(), "dsp_download"), DigestUtil.md5(url) + ".apk");
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public boolean isIdle() {
        return !running;
    }

    /**
     * The download library writes into the file while it runs, and a failed download's file is
     * deleted, so only an idle downloader's file is complete.
     */
    public boolean isDownloaded() {
        return !running && file.isFile();
    }

    public void start() {
        running = true;
        try {
            // Creates the dsp_download folder before its path is handed to the library.
            file.getParentFile().mkdirs();
            IPDOKDHelper.download(adData.material.downloadUrl, file.getParent(), file.getName(), this);
        } catch (RuntimeException e) {
            // A synchronous throw means no download is running, so the flag is reset before
            // rethrowing and isIdle stays true for a retry.
            running = false;
            throw e;
        }
    }

    /**
     * Opens the package installer for the given file, or for this download's file when null.
     */
    public void install(File apk) {
        File target = apk != null ? apk : file;
        // The authority is the host package name plus ".dspfileprovider"; without a provider
        // declared for it, getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".dspfileprovider", target);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because the context may be the application context rather than an
        // activity; the read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    public void onConnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadStart();
                }
            }
        });
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onError(final String message) {
        file.delete();
        running = false;
        // The failure is reported to the ad server before the listener hears of it.
        EventTracker.track(adData, "EVENT_DOWNLOAD_FAIL");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadStopped(message);
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        // Cleared before posting, so isDownloaded is already true when onInstallReady runs.
        running = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInstallReady();
                }
                // An installer failure, such as a missing file provider, is only logged, so
                // onSuccess still reaches the listener.
                try {
                    install(null);
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}

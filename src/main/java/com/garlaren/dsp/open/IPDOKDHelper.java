/*
 * Downloads one file with OkDownload and forwards its lifecycle to a simple DownloadListener. The
 * task uses a single connection and reports progress at most once a second. Its callbacks run on
 * OkDownload's own threads, not the UI thread, so listener code must switch threads before
 * touching views. Progress is turned into a whole percent and forwarded only when it rises;
 * retries, cancels, starts and warnings are only logged.
 */
package com.garlaren.dsp.open;

import android.util.Log;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class IPDOKDHelper {

    /**
     * Callbacks arrive on the download callback thread; download accepts a null listener and then
     * only logs.
     */
    public interface DownloadListener {

        void onSuccess();

        void onProgress(int percent);

        void onError(String message);

        void onConnected();
    }

    /**
     * Starts the download asynchronously and returns at once; the file is written as fileName
     * inside the path directory.
     */
    public static void download(String url, String path, String fileName, DownloadListener downloadListener) {
        DownloadTask okDownload = new DownloadTask.Builder(url, path, fileName)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(1000)
                .setAutoCallbackToUIThread(false)
                .build();

        okDownload.enqueue(new DownloadListener3() {

            // Created on the first progress call with a known total length, then reused.
            private DecimalFormat decimalFormat;
            // Highest percent forwarded so far; it starts at 0, so a 0% update is never forwarded.
            private int lastPercent;

            // Truncates the ratio to a whole percent: the % pattern multiplies by 100 and
            // RoundingMode.DOWN drops the fraction, so 4567 of 10000 bytes gives "45%" and then
            // 45. Locale.US keeps the digits parseable by Integer.parseInt.
            private int getPercent(long currentOffset, long totalLength) {
                // 获取下载进度
                if (totalLength <= 0) {
                    // An unknown or non-positive total length counts as 0%, which never passes the
                    // rise check in progress.
                    return 0;
                }
                double percent = (double) currentOffset / totalLength;
                if (decimalFormat == null) {
                    decimalFormat = new DecimalFormat("##0%", DecimalFormatSymbols.getInstance(Locale.US));
                    decimalFormat.setRoundingMode(RoundingMode.DOWN);
                }
                return Integer.parseInt(decimalFormat.format(percent).replace("%", ""));
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                Log.d("download", "connected");
                if (downloadListener != null) {
                    downloadListener.onConnected();
                }
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                int percent = getPercent(currentOffset, totalLength);
                // Forwarding only increases gives at most one onProgress per whole percent.
                if (percent > lastPercent) {
                    lastPercent = percent;
                    Log.i("download", "progress[" + percent + "]");
                    if (downloadListener != null) {
                        downloadListener.onProgress(percent);
                    }
                }
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
                Log.d("download", "retry:" + cause);
            }

            @Override
            public void error(DownloadTask task, Exception e) {
                Log.e("download", "error", e);
                if (downloadListener != null) {
                    // The listener gets the full stack trace text rather than the exception
                    // object.
                    downloadListener.onError(Log.getStackTraceString(e));
                }
            }

            // A cancel is only logged; the listener hears neither success nor error.
            @Override
            public void canceled(DownloadTask task) {
                Log.d("download", "canceled");
            }

            @Override
            public void completed(DownloadTask task) {
                Log.d("download", "completed");
                if (downloadListener != null) {
                    downloadListener.onSuccess();
                }
            }

            @Override
            public void started(DownloadTask task) {
                Log.d("download", "started");
            }

            @Override
            public void warn(DownloadTask task) {
                Log.w("download", "warn");
            }
        });
    }
}

package com.garlaren.dsp.open;

import android.util.Log;

import com.garlaren.dsp.internal.e0.f;
import com.garlaren.dsp.internal.h0.b;
import com.garlaren.dsp.internal.p0.c;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class IPDOKDHelper {

    public interface DownloadListener {

        void onSuccess();

        void onProgress(int percent);

        void onError(String message);

        void onConnected();
    }

    public static void download(String url, String path, String fileName, DownloadListener downloadListener) {
        f okDownload = new f.a(url, path, fileName)
                .a(1)
                .c(1000)
                .a(false)
                .a();

        okDownload.a(new c() {

            private DecimalFormat decimalFormat;
            private int lastPercent;

            private int getPercent(long currentOffset, long totalLength) {
                // 获取下载进度
                if (totalLength <= 0) {
                    return 0;
                }
                double percent = (double) currentOffset / (double) totalLength;
                if (decimalFormat == null) {
                    decimalFormat = new DecimalFormat("##0%", DecimalFormatSymbols.getInstance(Locale.US));
                    decimalFormat.setRoundingMode(RoundingMode.DOWN);
                }
                return Integer.parseInt(decimalFormat.format(percent).replace("%", ""));
            }

            @Override
            public void a(f task, int blockCount, long currentOffset, long totalLength) {
                Log.d("download", "connected");
                if (downloadListener != null) {
                    downloadListener.onConnected();
                }
            }

            @Override
            public void a(f task, long currentOffset, long totalLength) {
                int percent = getPercent(currentOffset, totalLength);
                if (percent > lastPercent) {
                    lastPercent = percent;
                    Log.i("download", "progress[" + percent + "]");
                    if (downloadListener != null) {
                        downloadListener.onProgress(percent);
                    }
                }
            }

            @Override
            public void a(f task, b cause) {
                Log.d("download", "retry:" + cause);
            }

            @Override
            public void a(f task, Exception e) {
                Log.e("download", "error", e);
                if (downloadListener != null) {
                    downloadListener.onError(Log.getStackTraceString(e));
                }
            }

            @Override
            public void b(f task) {
                Log.d("download", "canceled");
            }

            @Override
            public void c(f task) {
                Log.d("download", "completed");
                if (downloadListener != null) {
                    downloadListener.onSuccess();
                }
            }

            @Override
            public void d(f task) {
                Log.d("download", "started");
            }

            @Override
            public void e(f task) {
                Log.w("download", "warn");
            }
        });
    }
}

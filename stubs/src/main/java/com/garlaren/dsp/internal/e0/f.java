// Stand-in for the relocated download library that IPDOKDHelper drives (no registry serves it).
package com.garlaren.dsp.internal.e0;

import com.garlaren.dsp.internal.p0.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the relocated download library's task: one HTTP GET into parentPath/fileName on a
 * background thread, written to a temporary file and renamed when complete. Callbacks come on
 * that thread; progress at most once per interval, and once at the end.
 */
public class f {

    private final a builder;

    private f(a builder) {
        this.builder = builder;
    }

    public void a(final c listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "dsp-download");
        thread.setDaemon(true);
        thread.start();
    }

    private void download(c listener) {
        listener.d(this);
        File target = new File(builder.parentPath, builder.fileName);
        File temp = new File(builder.parentPath, builder.fileName + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(builder.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = Math.max(connection.getContentLengthLong(), 0);
            listener.a(this, builder.connectionCount, 0, total);
            long offset = 0;
            long lastProgress = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    offset += read;
                    long now = System.currentTimeMillis();
                    if (now - lastProgress >= builder.progressInterval) {
                        lastProgress = now;
                        listener.a(this, offset, total);
                    }
                }
            }
            listener.a(this, offset, total);
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            listener.c(this);
        } catch (Exception e) {
            temp.delete();
            listener.a(this, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class a {
        private final String url;
        private final String parentPath;
        private final String fileName;
        private int connectionCount = 1;
        private int progressInterval = 3000;

        public a(String url, String parentPath, String fileName) {
            this.url = url;
            this.parentPath = parentPath;
            this.fileName = fileName;
        }

        /** Connection count; this replacement always uses one. */
        public a a(int connectionCount) {
            this.connectionCount = connectionCount;
            return this;
        }

        /** Minimum milliseconds between progress callbacks. */
        public a c(int progressInterval) {
            this.progressInterval = progressInterval;
            return this;
        }

        /** Callbacks on the main thread; this replacement always calls back on its own thread. */
        public a a(boolean callbackOnMainThread) {
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}

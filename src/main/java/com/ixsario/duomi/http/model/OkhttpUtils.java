/*
 * Sends requests to the shop server and hands replies back through an OkHttpListener. postAsync
 * and getAsync both resolve the path with AppConfig.getUrl, add the token header and enqueue the
 * call on one shared client. The OkHttp callback runs on a background thread, and post moves each
 * outcome onto the main looper. Every outcome carries the caller's tag, so one listener can tell
 * several requests apart.
 */
package com.ixsario.duomi.http.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixsario.duomi.config.AppConfig;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous calls to the shop server. Every reply reaches the listener on the main thread:
 * success with the raw body of any 2xx answer, error with a message otherwise. The stored token
 * goes with every request as the "token" header.
 */
public class OkhttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every instance shares one connection pool and these timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OkHttpListener mListener;

    public OkhttpUtils(Context context, OkHttpListener listener) {
        mListener = listener;
    }

    public void postAsync(String url, String json, int tag) {
        // HttpUrl.get throws IllegalArgumentException for a string that is not an http or https
        // URL, before anything is sent.
        enqueue(newRequest(HttpUrl.get(AppConfig.getUrl(url))).post(RequestBody.create(JSON, json)).build(), tag);
    }

    public void getAsync(String url, Map<String, Object> query, int tag) {
        HttpUrl.Builder builder = HttpUrl.get(AppConfig.getUrl(url)).newBuilder();
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            // Each value is sent as String.valueOf, so a null value becomes the text "null";
            // addQueryParameter encodes it.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(newRequest(builder.build()).get().build(), tag);
    }

    private Request.Builder newRequest(HttpUrl url) {
        // The token is read at each request, so one stored after sign-in applies to the next call;
        // with none stored, the default is sent.
        return new Request.Builder().url(url).header("token", MMKV.defaultMMKV().getString("token", ""));
    }

    private void enqueue(Request request, final int tag) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(tag, false, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response after the body is read or the error is
                // reported.
                try (Response answer = response) {
                    if (answer.isSuccessful()) {
                        post(tag, true, answer.body().string());
                    } else {
                        post(tag, false, "服务器错误（" + answer.code() + "）");
                    }
                } catch (IOException e) {
                    // A body that fails partway through reading is reported the same way as a
                    // network failure.
                    onFailure(call, e);
                }
            }
        });
    }

    private void post(final int tag, final boolean success, final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    mListener.success(tag, text);
                } else {
                    mListener.error(tag, text);
                }
            }
        });
    }

    public interface OkHttpListener {

        void success(int tag, String body);

        void error(int tag, String msg);
    }
}

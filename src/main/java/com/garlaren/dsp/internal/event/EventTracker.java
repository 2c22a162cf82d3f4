/*
 * Reports an ad event to the ad server as a GET on <server>/track with adId, event and an optional
 * detail query parameter. The call is enqueued on OkHttp's dispatcher, so track returns at once; a
 * network failure is only logged, and a response is closed without being read.
 */
package com.garlaren.dsp.internal.event;

import android.util.Log;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.internal.config.ConfigManager;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.util.ErrorLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends ad events to the ad server, fire-and-forget; callable from any thread, with or without an
 * ad.
 */
public class EventTracker {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void track(AdData adData, String event) {
        track(adData, event, null);
    }

    public static void track(AdData adData, String event, String detail) {
        // Logging happens before the server check, so debug output appears even when the event
        // cannot be sent.
        if (Dsp.isDebugLogEnable()) {
            Log.d("IPDDsp", "[track] " + event + " " + detail);
        }
        // If the address has no valid http or https scheme, parse returns null and the event is
        // dropped.
        HttpUrl server = HttpUrl.parse(ConfigManager.getInstance().getServerUrl() + "/track");
        if (server == null) {
            return;
        }
        HttpUrl.Builder url = server.newBuilder()
                .addQueryParameter("adId", adData != null ? adData.id : "")
                .addQueryParameter("event", event);
        if (detail != null) {
            url.addQueryParameter("detail", detail);
        }
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ErrorLogger.log(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is not needed, but the response must be closed to free its connection.
                response.close();
            }
        });
    }
}

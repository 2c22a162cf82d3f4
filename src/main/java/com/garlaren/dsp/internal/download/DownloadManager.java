package com.garlaren.dsp.internal.download;

import android.content.Context;
import android.text.TextUtils;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.internal.model.AdData;

import java.util.HashMap;
import java.util.Map;

/**
 * One downloader per app download URL, shared by every ad that offers that app.
 */
public class DownloadManager {

    private static final Map<String, Downloader> DOWNLOADERS = new HashMap<>();

    /**
     * Null when the ad has no download URL or the SDK has no context.
     */
    public static synchronized Downloader obtain(AdData adData) {
        String url = adData.material.downloadUrl;
        Context context = Dsp.getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        Downloader downloader = DOWNLOADERS.get(url);
        if (downloader == null) {
            downloader = new Downloader(context, adData);
            DOWNLOADERS.put(url, downloader);
        }
        return downloader;
    }

    public static synchronized void remove(AdData adData) {
        DOWNLOADERS.remove(adData.material.downloadUrl);
    }
}

/*
 * Turns the slot settings asset into a map from position id to an ordered list of channel entries,
 * each holding its raw settings object. read parses the whole file at once and keeps each JSON
 * array's order in its list, which is the order a load tries the entries in. Settings reads values
 * leniently and falls back to defaults for absent keys.
 */
package com.garlaren.ipdsdk.internal.config;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One channel entry of an IPD position id: the channel code (e.g. "-220"), the channel's own id
 * (read as posId, unitId or slotId by the loaders) and its settings (also read as options).
 */
public class AdConfig {
    public static final String FILE = "ipd_slot_settings.json";

    public final String channel;
    public final String posId, unitId, slotId;
    public final Settings settings, options;

    public AdConfig(String channel, String channelId, Settings settings) {
        this.channel = channel;
        posId = unitId = slotId = channelId;
        this.settings = options = settings;
    }

    /**
     * Reads the slot settings file from the assets: IPD position id to its channel entries.
     */
    public static Map<String, List<AdConfig>> read(Context context) throws Exception {
        // The stream is drained into memory first; read returns -1 at the end of the stream, which
        // ends the loop.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(FILE)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // Malformed JSON, or a top-level value that is not an object, makes read throw.
        JSONObject root = new JSONObject(out.toString("UTF-8"));
        Map<String, List<AdConfig>> slots = new HashMap<>();
        for (Iterator<String> ids = root.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONArray entries = root.getJSONArray(id);
            List<AdConfig> configs = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                JSONObject settings = entry.optJSONObject("settings");
                // A missing channel or channel_id makes getString throw, which fails the whole
                // file; a missing settings object becomes an empty one, so every getter returns
                // its default.
                configs.add(new AdConfig(entry.getString("channel"), entry.getString("channel_id"),
                        new Settings(settings == null ? new JSONObject() : settings)));
            }
            slots.put(id, configs);
        }
        return slots;
    }

    public static class Settings {
        public final JSONObject values;

        public Settings(JSONObject values) {
            this.values = values;
        }

        public int getInt(String key) {
            return values.optInt(key);
        }

        public int getInt(String key, int defaultValue) {
            return values.optInt(key, defaultValue);
        }

        public String getString(String key) {
            // Returns null, not an empty string, when the key is absent.
            return values.optString(key, null);
        }

        public boolean isDownloadConfirmEnabled() {
            // Only 1 enables the dialog; an absent key reads as 0.
            return values.optInt("download_confirm") == 1;
        }

        public boolean isVideoPattern() {
            return values.optInt("video_pattern") == 1;
        }
    }
}

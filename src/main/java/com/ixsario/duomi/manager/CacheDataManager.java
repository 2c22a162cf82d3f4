/*
 * Empties both cache folders recursively but keeps the folders themselves; a missing external
 * cache is skipped.
 */
package com.ixsario.duomi.manager;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's internal and external cache folders.
 */
public final class CacheDataManager {

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}

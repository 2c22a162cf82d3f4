package com.garlaren.ipdsdk.sdk.loader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Where plugin jars live (one folder per version in the app's private storage), their MD5 check,
 * and the copy of the jar bundled in assets.
 */
public class PluginPathResolver {

    public static String getPluginDir(Context context, int version) {
        File dir = new File(context.getDir("ipd_plugin", Context.MODE_PRIVATE), String.valueOf(version));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * True when the file at path exists and its MD5 (hex, any case) equals md5.
     */
    public static boolean verifyPlugin(String path, String md5) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    public static void copyAssetPlugin(Context context, File target) throws IOException {
        try (InputStream in = context.getAssets().open("ipd_ad.jar"); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}

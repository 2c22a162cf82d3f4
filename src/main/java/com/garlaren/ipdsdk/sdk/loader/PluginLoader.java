/*
 * Chooses and loads the ad SDK implementation, caching both the class loader and the ISdk instance
 * in one shared object. loadPlugin first tries a newer plugin jar whose saved version is above
 * SDK_VERSION and whose checksum verifies. It then tries an implementation already on the app's
 * class path, and finally the jar copied out of the assets, copying it again once if loading
 * fails. Both loading methods are synchronized, so concurrent callers don't build two loaders or
 * two instances.
 */
package com.garlaren.ipdsdk.sdk.loader;

import android.content.Context;

import com.garlaren.ipdsdk.IPD;
import com.garlaren.ipdsdk.api.ISdk;
import com.garlaren.ipdsdk.sdk.loader.PluginPathResolver;
import com.garlaren.ipdsdk.sdk.loader.PreferenceHelper;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PluginLoader {

    /**
     * The bundled plugin's version, which is also the default saved version, so with nothing
     * stored the newer-plugin branch is skipped.
     */
    public final int SDK_VERSION = 1000300;
    public DexClassLoader pluginClassLoader;
    public ISdk sdk;

    public PluginLoader() {

    }

    public static class SingletonHolder {
        public static final PluginLoader INSTANCE = new PluginLoader();

        public static PluginLoader getInstance() {
            return INSTANCE;
        }
    }

    public static PluginLoader getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns the cached instance when there is one, ignoring the loader argument. Otherwise it
     * looks up IPDImpl in the given loader, falls back to Class.forName when that fails or the
     * loader is null, and calls the class's static no-argument method a.
     */
    public synchronized ISdk loadSdkImpl(ClassLoader loader) throws Throwable {
        if (sdk == null) {
            Class clazz = null;


            if (loader != null) {
                try {
                    clazz = loader.loadClass("com.garlaren.ipdsdk.internal.sdk.IPDImpl");
                } catch (Throwable t) {

                }
            }

            if (clazz == null) {
                clazz = Class.forName("com.garlaren.ipdsdk.internal.sdk.IPDImpl");
            }

            Object instance = clazz.getDeclaredMethod("a").invoke(null);
            if (instance instanceof ISdk) {
                sdk = (ISdk) instance;
            } else {
                // A result that isn't an ISdk, including null, is an error, and sdk stays null so
                // the next call tries again.
                throw new ClassCastException("error instance of " + (instance != null ? instance.getClass().getName() : "null"));
            }
        }

        return sdk;
    }


    public synchronized ClassLoader loadPlugin(Context context) {
        if (pluginClassLoader == null) {
            final int savedVersion = getSavedPluginVersion(context);
            // A newer plugin than the bundled one is used only if its checksum matches
            if (SDK_VERSION < savedVersion) {
                final String savedMd5 = getSavedPluginMd5(context);
                final String pluginRoot = PluginPathResolver.getPluginDir(context, savedVersion);
                String pluginPath = pluginRoot + File.separator + "ipd_ad.jar";
                if (PluginPathResolver.verifyPlugin(pluginPath, savedMd5)) {
                    // If the verified jar fails to load, the exception is dropped and the
                    // class-path and asset steps below run.
                    try {
                        pluginClassLoader = new DexClassLoader(pluginPath, pluginRoot, null, context.getClassLoader());
                        sdk = loadSdkImpl(pluginClassLoader);
                        return pluginClassLoader;
                    } catch (Throwable ignored) {

                    }
                }
            }
            try {
                // Implementation already on the host class path
                loadSdkImpl(null);
                resetSavedPluginVersion();
                // A null loader tells callers to use ordinary class loading.
                return null;
            } catch (Throwable t) {
                // Fall back to the plugin bundled in the assets
                final String pluginRoot = PluginPathResolver.getPluginDir(context, SDK_VERSION);
                String pluginPath = pluginRoot + File.separator + "ipd_ad.jar";
                File pluginFile = new File(pluginPath);
                try {
                    if (!pluginFile.exists()) {
                        // The asset is copied only into a file this call has just created, so a
                        // jar that already exists is reused as it is.
                        if (pluginFile.createNewFile()) {
                            PluginPathResolver.copyAssetPlugin(context, pluginFile);
                        }
                    }
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }

                try {
                    pluginClassLoader = new DexClassLoader(pluginPath, pluginRoot, null, context.getClassLoader());
                    sdk = loadSdkImpl(pluginClassLoader);
                    resetSavedPluginVersion();
                } catch (Throwable tp) {
                    tp.printStackTrace();
                    // The extracted jar may be corrupt: copy it again and retry once
                    try {
                        if (pluginFile.exists()) {
                            if (pluginFile.delete()) {
                                if (!pluginFile.createNewFile()) {
                                    System.out.println("create new file failed");
                                }
                            }
                        }
                        // The copy runs even when the delete or create steps above failed.
                        PluginPathResolver.copyAssetPlugin(context, new File(pluginPath));
                        pluginClassLoader = new DexClassLoader(pluginPath, pluginRoot, null, context.getClassLoader());
                        sdk = loadSdkImpl(pluginClassLoader);
                        resetSavedPluginVersion();
                    } catch (Throwable td) {
                        try {
                            // The last failure is logged through android.util.Log.e, found by
                            // reflection and tagged with IPD's simple class name; if that also
                            // fails, the stack trace is printed.
                            Class<?> logClass = Class.forName("android.util.Log");
                            logClass.getDeclaredMethod("e", String.class, String.class, Throwable.class).invoke(null, IPD.class.getSimpleName(), "load ipd plug error", td);
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    }
                }
            }
        }
        // On later calls, returns the cached loader without repeating any step.
        return pluginClassLoader;
    }

    /**
     * Reads the cached loader without loading anything; it is null before loadPlugin has created
     * one and when the class-path implementation was used.
     */
    public ClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }


    public final String getSavedPluginMd5(Context context) {
        return PreferenceHelper.getPreferences(context).getString("ps", "");
    }

    public final void resetSavedPluginVersion() {
        PreferenceHelper.getPreferences(null).putInt("pv", SDK_VERSION);
    }

    public final int getSavedPluginVersion(Context context) {
        return PreferenceHelper.getPreferences(context).getInt("pv", SDK_VERSION);
    }

}

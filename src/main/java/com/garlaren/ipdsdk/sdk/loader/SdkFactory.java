/*
 * Returns the shared ISdk by first making sure the plugin is loaded and then asking PluginLoader
 * for its cached instance.
 */
package com.garlaren.ipdsdk.sdk.loader;

import android.content.Context;

import com.garlaren.ipdsdk.api.ISdk;

public class SdkFactory {
    public SdkFactory() {

    }

    public static class SingletonHolder {
        public static final SdkFactory INSTANCE = new SdkFactory();

        public static SdkFactory getInstance() {
            return INSTANCE;
        }
    }

    public static SdkFactory getInstance() {
        return SdkFactory.SingletonHolder.getInstance();
    }

    public ISdk createSdk(Context context) throws RuntimeException {
        try {
            ISdk sdk = PluginLoader.getInstance().loadSdkImpl(PluginLoader.getInstance().loadPlugin(context));
            if (sdk != null) {
                return sdk;
            } else {
                throw new RuntimeException("实例化失败");
            }
        } catch (Throwable t) {
            // Every failure, including the null-result check above, is rethrown as a
            // RuntimeException with the initialization-failure message and without the original
            // cause attached.
            throw new RuntimeException("初始化失败");
        }
    }
}

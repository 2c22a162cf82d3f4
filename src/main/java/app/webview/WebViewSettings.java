/*
 * Applies one fixed set of settings to a WebView that is passed in, and keeps no state of its own.
 * The two calls that depend on the API level come first. After them come JavaScript, DOM and
 * database storage, the app cache, the viewport, zoom and scroll-bar settings, all on the same
 * WebSettings object. configure only changes settings and loads nothing.
 */
package app.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSettings {


    public static void configure(Context context, WebView webview) {
        // Mixed-content mode exists only from API 21, so older devices keep their platform
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is a static, process-wide switch. The AND with FLAG_DEBUGGABLE is
            // nonzero only when the app is built debuggable, so release builds turn it off.
            WebView.setWebContentsDebuggingEnabled(
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setMinimumFontSize(1); //设置 WebView 支持的最小字体大小
        webview.getSettings().setDomStorageEnabled(true);

        // 开启缓存机制
        webview.getSettings().setAppCachePath(context.getCacheDir().getPath());
        // The cache path is set just above, before the cache is enabled, so the enabled cache has
        // a directory under the app's cache dir.
        webview.getSettings().setAppCacheEnabled(true);

        //开启 database storage API 功能
        webview.getSettings().setDatabaseEnabled(true);
        //设置数据库缓存路径
        String databasePath = context.getDir("databases", Context.MODE_PRIVATE).getPath();
        // getDir creates the private "databases" directory if it does not exist yet, so the path
        // handed to the WebView always points to a real directory.
        webview.getSettings().setDatabasePath(databasePath);
        // 使用宽视口
        webview.getSettings().setUseWideViewPort(true);
        //不支持缩放
        webview.getSettings().setSupportZoom(false);
        //文字缩放比例
        webview.getSettings().setTextZoom(100);

        // 启用内置缩放控件
        webview.getSettings().setBuiltInZoomControls(true);
        // 不显示缩放按钮
        webview.getSettings().setDisplayZoomControls(false);
        // 开启插件支持
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.setHorizontalScrollBarEnabled(false);//用于设置WebView水平方向的滚动条是否显示
        webview.setVerticalScrollBarEnabled(false);//用于设置WebView垂直方向的滚动条是否显示
    }

}

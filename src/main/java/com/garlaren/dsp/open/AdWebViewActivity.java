/*
 * Shows an ad's landing page in a full-screen WebView and reports page open, open failure and
 * close through EventTracker. onCreate builds the WebView, attaches the ActivityHelper script
 * bridge, then reads the AdData extra and loads its landing URL. The back key and the action bar's
 * up button both step back through the WebView history first, and close the screen only when there
 * is no page to go back to. Page script can close the screen or open a WeChat mini program through
 * the bridge, which holds the activity weakly. onDestroy blanks, detaches and destroys the
 * WebView.
 */
package com.garlaren.dsp.open;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.event.EventTracker;
import com.garlaren.dsp.internal.util.ErrorLogger;
import com.garlaren.dsp.internal.util.WebViewHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdWebViewActivity extends AppCompatActivity {

    /**
     * Set from the "data" intent extra in onCreate; it stays null when the extra is missing or
     * reading it throws, and then closePage sends no close event.
     */
    public AdData adData;
    public WebView webView;

    public AdWebViewActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");

        WebViewHelper.configure(webView, this);
        // Pages reach the bridge as the global ActivityHelper object; it is added before loadUrl
        // so it is already in place for the landing page.
        webView.addJavascriptInterface(new ActivityHelper(this), "ActivityHelper");

        Intent intent = getIntent();
        String message;
        try {
            adData = (AdData) intent.getSerializableExtra("data");
            if (adData != null) {
                HashMap<String, String> headers = new HashMap<>();
                String url = adData.landingPage.url;
                // The Referer header carries the landing URL itself.
                headers.put("Referer", url);
                webView.loadUrl(url, headers);
                EventTracker.track(adData, "EVENT_PAGE_OPEN", url);
                // Returning here skips the failure event below on the normal path.
                return;
            } else {
                message = "data is null";
            }
        } catch (Throwable tr) {
            ErrorLogger.log(tr);
            // Any throwable while reading the extra or starting the load, such as a null
            // landingPage, is reported by its class name, e.g. "tr:NullPointerException"; adData
            // may already be set at that point.
            message = "tr:" + tr.getClass().getSimpleName();
        }
        EventTracker.track(adData, "EVENT_PAGE_OPEN_FAIL", message);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading an empty page first stops the current page before the view is removed and
            // destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // A missing parent or a failed cast is ignored so that destroy still runs.
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Throwable ignore) {
            }
            try {
                webView.destroy();
            } catch (Throwable ignore) {
            }
            // With the null check above, a second pass through onDestroy does nothing to the
            // WebView.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in history while possible, otherwise it closes
        // through closePage so a close event is sent instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closePage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closePage();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared close path for back, up and the script bridge; the close event reuses the landing
     * URL.
     */
    public final void closePage() {
        if (adData != null) {
            EventTracker.track(adData, "EVENT_PAGE_CLOSE", adData.landingPage.url);
        }
        finish();
    }

    public static void closeFromJs(AdWebViewActivity activity) {
        activity.closePage();
    }

    public static class ActivityHelper {

        /**
         * Weak, so the bridge held by the WebView does not by itself keep a finished activity
         * reachable.
         */
        public final WeakReference<AdWebViewActivity> activityRef;

        private ActivityHelper(AdWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Close request from page script; it does nothing once the activity has been collected,
         * and any exception from closing is logged instead of reaching the page.
         */
        @JavascriptInterface
        public void exit() {
            AdWebViewActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    closeFromJs(activity);
                } catch (Throwable e) {
                    Log.e("IPDDsp", "WebView.exit error", e);
                }
            }
        }

        @JavascriptInterface
        public boolean isWXOpenSdkExist() {
            try {
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
                return true;
            } catch (Throwable ignore) {
                return false;
            }
        }

        @JavascriptInterface
        public boolean launchWXMiniProgram(String appId, String userName, String path) {
            try {
                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                IWXAPI api = WXAPIFactory.createWXAPI(activityRef.get(), appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 小程序原始id
                req.path = path;     //拉起小程序页面的可带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                api.sendReq(req);
                return true;
            } catch (Throwable ignore) {
                return false;
            }
        }
    }
}

/*
 * Hosts a WebView that loads shop pages and lets them call back into the app. onCreate builds the
 * WebView, exposes ShopPageInterface to JavaScript as "app", registers with EventBus and loads
 * either the requested URL or the search URL. login stores the token and id in MMKV, where
 * OkhttpUtils reads the token for later requests. pay starts AlipayUtils, and any PayResultBean
 * event that arrives is passed into the page. onDestroy unregisters from EventBus and then
 * destroys the WebView.
 */
package com.ixsario.duomi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsario.duomi.alipay.AlipayUtils;
import com.ixsario.duomi.app.AppActivity;
import com.ixsario.duomi.config.AppConfig;
import com.ixsario.duomi.config.HtmlUrl;
import com.ixsario.duomi.model.PayResultBean;
import com.ixsario.duomi.ui.fragment.CartFragment;
import com.ixsario.duomi.utils.StringUtils;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.webview.WebViewSettings;

/**
 * The in-app web page for the shop's pages (paths are resolved against the shop server) and for
 * the hot-search intent, which opens the shop's search page. Its pages call the object "app":
 * app.login(token, id) after sign-in and app.pay(orderInfo) at checkout; the payment's result comes
 * back to the page as onPayResult(true|false).
 */
public class BrowserActivity extends AppActivity {

    private static final String INTENT_KEY_URL = "url";

    private WebView mWebView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebViewSettings.configure(this, mWebView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mWebView.addJavascriptInterface(new ShopPageInterface(), "app");
        EventBus.getDefault().register(this);
        String url = getIntent().getStringExtra(INTENT_KEY_URL);
        // The search intent ignores any url extra and builds the search path, using the login
        // state from StringUtils.isLogin.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            url = HtmlUrl.URL_PAGE_INDEX_SEARCH + "?isLogin=" + StringUtils.isLogin(MMKV.defaultMMKV()) + "&isAndroid=true";
        }
        mWebView.loadUrl(AppConfig.getUrl(url));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only when no history is
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultBean result) {
        // result.success is written into the script as the literal true or false, for example
        // onPayResult(true).
        mWebView.evaluateJavascript("onPayResult(" + result.success + ")", null);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the WebView is destroyed, so a late event cannot reach
        // evaluateJavascript on a destroyed view.
        EventBus.getDefault().unregister(this);
        mWebView.destroy();
        super.onDestroy();
    }

    /** What the shop's pages call; the WebView calls it on its own thread. */
    public class ShopPageInterface {

        @JavascriptInterface
        public void login(String token, String id) {
            // This runs on the WebView's thread, which is why finish below goes through
            // runOnUiThread.
            MMKV.defaultMMKV().putString("token", token);
            MMKV.defaultMMKV().putString("id", id);
            // Posts a new CartFragment instance as the event object, for subscribers to that type.
            EventBus.getDefault().post(new CartFragment());
            runOnUiThread(BrowserActivity.this::finish);
        }

        @JavascriptInterface
        public void pay(final String orderInfo) {
            runOnUiThread(() -> new AlipayUtils(BrowserActivity.this, orderInfo).payAction());
        }
    }
}

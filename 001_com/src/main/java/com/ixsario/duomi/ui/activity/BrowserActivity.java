package com.ixsario.duomi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsario.duomi.app.AppActivity;
import com.ixsario.duomi.config.AppConfig;
import com.ixsario.duomi.config.HtmlUrl;
import com.ixsario.duomi.utils.StringUtils;
import com.tencent.mmkv.MMKV;

import app.webview.WebViewSettings;

/**
 * The in-app web page for the shop's pages (paths are resolved against the shop server) and for
 * the hot-search intent, which opens the shop's search page.
 */
public class BrowserActivity extends AppActivity {

    private static final String INTENT_KEY_URL = "url";

    private WebView mWebView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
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
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        String url = getIntent().getStringExtra(INTENT_KEY_URL);
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            url = HtmlUrl.URL_PAGE_INDEX_SEARCH + "?isLogin=" + StringUtils.isLogin(MMKV.defaultMMKV()) + "&isAndroid=true";
        }
        mWebView.loadUrl(AppConfig.getUrl(url));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}

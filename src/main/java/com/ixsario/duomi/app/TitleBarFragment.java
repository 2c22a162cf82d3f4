package com.ixsario.duomi.app;

import android.view.View;

import com.google.gson.Gson;
import com.ixsario.duomi.http.model.OkhttpUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the tab screens: the HTTP client each one sets up, a Gson, a query map shared by its
 * requests, the app's MMKV, and a click handler for its bound views.
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    protected OkhttpUtils okhttpUtils;
    protected Gson gson = new Gson();
    protected Map<String, Object> map = new HashMap<>();
    protected MMKV mmkv = MMKV.defaultMMKV();

    public void onClick(View view) {
    }
}

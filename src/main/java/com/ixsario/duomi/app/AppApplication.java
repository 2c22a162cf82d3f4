/*
 * Runs once at process start, before any activity, to set up app-wide services. It records itself
 * for getInstance, initialises MMKV storage and toasts, starts activity tracking, and makes the
 * classic header and footer the default for every SmartRefreshLayout.
 */
package com.ixsario.duomi.app;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.ixsario.duomi.manager.ActivityManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

public class AppApplication extends Application {

    private static AppApplication sInstance;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // MMKV must be initialised before defaultMMKV is called, as TitleBarFragment's field and
        // OkhttpUtils both do.
        MMKV.initialize(this);
        ToastUtils.init(this);
        ActivityManager.getInstance().init(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }
}

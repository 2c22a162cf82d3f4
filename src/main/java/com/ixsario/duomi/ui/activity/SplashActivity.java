package com.ixsario.duomi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixsario.duomi.app.AppActivity;
import com.ixsario.duomi.model.EventBusSplash;
import com.ixsario.duomi.ui.dialog.PrivacyAgreementDialog;
import com.ixsario.duomi.utils.AppUtils;
import com.ixsario.duomi.utils.IPDUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher: asks for consent, then starts the ad SDK and opens the main screen once the SDK
 * answers (a SplashActivity event on success, EventBusSplash without the permissions) or after
 * INIT_TIMEOUT when it does not answer. Declining leaves the app.
 */
public class SplashActivity extends AppActivity implements PrivacyAgreementDialog.OnClickReminderListener {

    private static final long INIT_TIMEOUT = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            startMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        new PrivacyAgreementDialog(this, this, AppUtils.getScreenHW(this)[0]).builder().show();
    }

    @Override
    public void onClickAgree() {
        mHandler.postDelayed(mTimeout, INIT_TIMEOUT);
        IPDUtils.inintIPD(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitSuccess(SplashActivity event) {
        startMain();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitSkipped(EventBusSplash event) {
        startMain();
    }

    private void startMain() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTimeout);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

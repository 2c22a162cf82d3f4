package com.ixsario.duomi.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsario.duomi.base.BaseDialog;

/**
 * Base of the app's activities: content drawn under a transparent status bar, and one loading
 * dialog that its fragments share.
 */
public abstract class AppActivity extends AppCompatActivity {

    private BaseDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Shows the loading dialog unless it is already showing. */
    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new BaseDialog(this);
            mDialog.setContentView(new ProgressBar(this));
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /** Hides the loading dialog; does nothing when it is not showing. */
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }
}

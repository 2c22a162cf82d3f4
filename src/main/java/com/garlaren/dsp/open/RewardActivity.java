/*
 * Plays a rewarded video full screen and relays the video view's events to the shared
 * RewardVideoController. onCreate takes the controller's current instance, builds an
 * ExpressVideoView for its ad and starts playback after layout; the view then calls back here with
 * show, progress, completion, click, error and close. The canClose flag gates the back key. It
 * becomes true when progress passes the reward duration or when a 30-second fallback fires, and
 * that fallback is cancelled as soon as the video reports it is shown. Playback position is saved
 * on pause and restored shortly after resume.
 */
package com.garlaren.dsp.open;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.adview.RewardVideoController;
import com.garlaren.dsp.internal.widget.ExpressVideoView;
import com.garlaren.dsp.internal.util.ErrorLogger;

public class RewardActivity extends AppCompatActivity implements ExpressVideoView.VideoEventListener {

    public ExpressVideoView rewardView;
    public RewardVideoController presenter;
    /**
     * Once set, back closes the screen; until then back does nothing.
     */
    public boolean canClose = false;
    /**
     * Last progress value reported by the video view, in seconds.
     */
    public int progressSeconds;
    public Handler handler;
    /**
     * Position returned by pausePlayback in onPause and handed back to resumePlayback after
     * resume.
     */
    public int savedPosition;

    public RewardActivity() {
    }

    /**
     * Removing every pending message here cancels the 30-second close fallback posted in onCreate
     * once the video is shown.
     */
    @Override
    public void onShow() {
        if (presenter != null) {
            presenter.onRewardShow();
        }
        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public void onProgress(int seconds) {
        progressSeconds = seconds;
        int duration = rewardView.getRewardDuration();
        // The reward is verified once, on the first tick strictly past a nonzero reward duration:
        // with a 15-second duration, 15 does not qualify and 16 does. Because enableClose also
        // sets canClose, no verify is sent here if the fallback already made the screen closable.
        if (progressSeconds > duration && duration != 0 && !canClose) {
            canClose = true;
            if (presenter != null) {
                presenter.onRewardVerify();
            }
        }
        // The close button appears from the skip duration on and is shown again on every later
        // tick; showing it does not set canClose.
        if (progressSeconds >= rewardView.getSkipDuration()) {
            rewardView.showCloseButton();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (presenter != null) {
            presenter.onError(code, message);
        }
        // Every reported error also ends the screen through the normal close path.
        onClose();
    }

    @Override
    public void onDuration(int totalSeconds) {
    }

    @Override
    public void onComplete() {
        if (presenter != null) {
            presenter.onRewardComplete();
        }
    }

    @Override
    public void onClose() {
        if (presenter != null) {
            presenter.onRewardClose();
        }
        // Pending fallback work is dropped so that it cannot run after the screen finishes.
        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
        this.finish();
    }

    @Override
    public void onClick() {
        if (presenter != null) {
            presenter.onRewardClick();
        }
    }

    public AdData getAdData() {
        // The ad comes from the controller; it is null when there is no controller.
        return presenter != null ? presenter.adData : null;
    }

    /**
     * Makes back close the screen and shows the close button; if showing the button fails, the
     * error is logged and canClose stays set.
     */
    public final void enableClose() {
        canClose = true;
        if (rewardView != null) {
            try {
                rewardView.showCloseButton();
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
    }

    public final void saveState() {
        // Needs rewardView; onPause calls it on every pause.
        savedPosition = rewardView.pausePlayback();
    }

    public final void restoreState() {
        rewardView.resumePlayback(savedPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // From Android P the content extends into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        presenter = RewardVideoController.getInstance();
        // With no controller instance there is no ad to play, so the screen reports error 1003 and
        // finishes before any view is built.
        if (presenter == null) {
            onError(1003, "数据为空");
            onClose();
            return;
        }
        rewardView = new ExpressVideoView(this, getIntent().getBooleanExtra("volume", true), this.getAdData(), true);
        rewardView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rewardView.setInternalListener(this);
        // The initial state comes from the "state" extra; later changes arrive through the
        // controller's state listener set below.
        rewardView.setState(getIntent().getStringExtra("state"));
        this.setContentView(rewardView);
        if (presenter != null) {
            presenter.stateListener = new RewardVideoController.StateListener() {
                @Override
                public void onStateChanged(String state) {
                    rewardView.setState(state);
                }
            };
        }
        // Posting the start lets the view be attached and laid out first.
        rewardView.post(new Runnable() {
            @Override
            public void run() {
                rewardView.start(RewardActivity.this);
            }
        });

        // allow closing after 30 seconds even if no reward progress arrives
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableClose();
            }
        }, 30000L);
    }

    @Override
    public void onPause() {
        saveState();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (rewardView != null) {
            rewardView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the screen was paused or destroyed within the delay; the next
                    // onResume posts it again.
                    if (rewardView != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        restoreState();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending fallback work is removed so it cannot touch the screen after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        rewardView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the default finish never runs; the screen closes through
        // onClose only once canClose is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canClose) {
                onClose();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

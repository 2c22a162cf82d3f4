/*
 * Plays adData.videoUrl through a MediaPlayer drawn on a SurfaceView, with a call-to-action button
 * and a close button that starts hidden. start creates the player and prepares it asynchronously.
 * onPrepared starts playback, reports duration, show and start, and schedules a ticker that
 * reports progress once a second while playing. onCompletion reports final progress and, in reward
 * mode, shows the close button. The surface and the player can be ready in either order, so both
 * start and surfaceCreated attach the display. Each event reaches both spellings of the listener.
 * Detaching from the window releases the player.
 */
package com.garlaren.dsp.internal.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.util.DensityUtil;
import com.garlaren.dsp.internal.util.ErrorLogger;

/**
 * Plays the ad's video with a call-to-action button; in reward mode a close button shows once
 * allowed. Express ads start it with render, RewardActivity with start.
 */
public class ExpressVideoView extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Each event is told in two spellings: the reward screen's and the express controller's.
     * Implementers override the ones they use.
     */
    public interface VideoEventListener {
        default void onShow() {
        }

        default void onProgress(int seconds) {
        }

        default void onError(int code, String message) {
        }

        default void onDuration(int seconds) {
        }

        default void onComplete() {
        }

        default void onClose() {
        }

        default void onClick() {
        }

        default void onVideoShow() {
        }

        default void onVideoError(int code, String message) {
        }

        default void onVideoStart(int position) {
        }

        default void onVideoClick() {
        }

        default void onVideoPause() {
        }

        default void onVideoProgress(int currentPosition) {
        }

        default void onVideoComplete() {
        }
    }

    private final AdData adData;
    private final boolean volumeOn;
    private final boolean rewardMode;
    private final TextView stateView;
    private final ImageView closeView;
    /**
     * A no-op default, so events fired before setInternalListener are dropped instead of throwing.
     */
    private VideoEventListener listener = new VideoEventListener() {
    };
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    /**
     * Set only in onPrepared. Pause and resume do nothing to the player until it is true.
     */
    private boolean prepared;
    /**
     * Once playback has ended, resumePlayback no longer restarts it.
     */
    private boolean completed;

    /**
     * The ticker reschedules itself only while the player is playing, so a pause or the end of
     * playback also stops the chain.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                reportProgress(player.getCurrentPosition());
                postDelayed(this, 1000);
            }
        }
    };

    public ExpressVideoView(Context context, boolean volumeOn, AdData adData, boolean rewardMode) {
        super(context);
        this.volumeOn = volumeOn;
        this.adData = adData;
        this.rewardMode = rewardMode;
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Shared by the frame and the call-to-action button, so both report onClick and
        // onVideoClick.
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
                listener.onVideoClick();
            }
        };
        setOnClickListener(click);
        float density = getResources().getDisplayMetrics().density;
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setBackgroundColor(0xFF1E88E5);
        stateView.setPadding(32, 16, 32, 16);
        stateView.setVisibility(GONE);
        stateView.setOnClickListener(click);
        LayoutParams stateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // Margins are raw pixels, unlike the close size below, which is in dp.
        stateParams.setMargins(0, 0, 32, 32);
        addView(stateView, stateParams);
        int closeSize = (int) DensityUtil.dpToPx(density, 28f);
        closeView = new ImageView(context);
        closeView.setBackgroundResource(R.drawable.ipd_bg_circle);
        closeView.setImageResource(R.drawable.idp_close);
        // Hidden until showCloseButton is called, either on completion in reward mode or by the
        // caller.
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        LayoutParams closeParams = new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END);
        closeParams.setMargins(0, 32, 32, 0);
        addView(closeView, closeParams);
    }

    public void setInternalListener(VideoEventListener listener) {
        this.listener = listener;
    }

    /**
     * The call-to-action text; none hides the button.
     */
    public void setState(String state) {
        stateView.setText(state);
        stateView.setVisibility(TextUtils.isEmpty(state) ? GONE : VISIBLE);
    }

    public void render(Context context) {
        start(context);
    }

    public void start(Context context) {
        // A second start or render is ignored while a player exists.
        if (player != null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(adData.videoUrl);
            // Zero on both channels mutes playback without touching the device volume.
            if (!volumeOn) {
                player.setVolume(0f, 0f);
            }
            // If the surface is not created yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            AdError error = AdError.renderError();
            reportError(error.code, error.message + ": " + ErrorLogger.getErrorMessage(e));
        }
    }

    public int getRewardDuration() {
        return adData.rewardDuration;
    }

    public int getSkipDuration() {
        return adData.skipDuration;
    }

    public void showCloseButton() {
        closeView.setVisibility(VISIBLE);
    }

    /**
     * Pauses and returns the position in milliseconds.
     */
    public int pausePlayback() {
        // The ticker is removed first, so no progress is reported after a pause even before
        // preparation.
        removeCallbacks(ticker);
        // Before onPrepared the position is unknown and 0 is returned.
        if (player == null || !prepared) {
            return 0;
        }
        int position = player.getCurrentPosition();
        // onVideoPause fires only when playback was actually running, so a repeated pause reports
        // once.
        if (player.isPlaying()) {
            player.pause();
            listener.onVideoPause();
        }
        return position;
    }

    public void resumePlayback(int position) {
        // Seeks back to the saved position, restarts playback, and posts the ticker at once, so a
        // progress report follows the resume right away.
        if (player != null && prepared && !completed && !player.isPlaying()) {
            player.seekTo(position);
            player.start();
            post(ticker);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Whole seconds, truncated: a 15500 ms video reports 15.
        listener.onDuration(mp.getDuration() / 1000);
        mp.start();
        listener.onShow();
        listener.onVideoShow();
        // Unlike onDuration, this position is in milliseconds.
        listener.onVideoStart(mp.getCurrentPosition());
        // The first progress report comes one second after playback starts.
        postDelayed(ticker, 1000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        removeCallbacks(ticker);
        // Reports the full duration as the last progress: 15500 ms gives onProgress(15) and
        // onVideoProgress(15500).
        reportProgress(mp.getDuration());
        if (rewardMode) {
            showCloseButton();
        }
        listener.onComplete();
        listener.onVideoComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(ticker);
        reportError(what, "media error " + extra);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // and completion is not reported after an error.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is gone, so the player must stop drawing to it until surfaceCreated supplies
        // a new one.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing and nulling the player lets start create a fresh one if the view is attached
        // again.
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Sends seconds to the reward-screen spelling and milliseconds to the express spelling.
     */
    private void reportProgress(int positionMs) {
        listener.onProgress(positionMs / 1000);
        listener.onVideoProgress(positionMs);
    }

    private void reportError(int code, String message) {
        listener.onError(code, message);
        listener.onVideoError(code, message);
    }
}

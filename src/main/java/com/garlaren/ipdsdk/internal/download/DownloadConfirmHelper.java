/*
 * Supplies one shared confirmation listener for the channel SDK's app downloads. Each call builds
 * its own dialog, so the instance keeps no state between prompts. The download runs only through
 * the confirm button: closing the dialog drops the passed Runnable without calling it.
 */
package com.garlaren.ipdsdk.internal.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlaren.ipdsdk.R;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before an app ad's download starts: a dialog naming the app, sliding up in
 * portrait and in from the right in landscape; the download starts on confirm.
 */
public class DownloadConfirmHelper {

    public static final DownloadConfirmListener LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, String appName, final Runnable confirm) {
            final Dialog dialog = new Dialog(activity, R.style.IPDDownloadConfirmDialogFullScreen);
            dialog.setContentView(R.layout.ipd_dialog_download_confirm);
            // Orientation is read once, when the dialog opens; both the background and the window
            // animation are chosen from this one flag.
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            dialog.findViewById(R.id.ipd_download_confirm_root).setBackgroundResource(landscape
                    ? R.drawable.ipd_bg_download_confirm_landscape : R.drawable.ipd_bg_download_confirm_portrait);
            dialog.getWindow().setWindowAnimations(landscape
                    ? R.style.IPDDownloadConfirmDialogAnimationRight : R.style.IPDDownloadConfirmDialogAnimationUp);
            // The layout's progress bar stays hidden; only the app name is shown in the content
            // frame.
            dialog.findViewById(R.id.ipd_download_confirm_progress_bar).setVisibility(View.GONE);
            // The name view is built in code and centered in the content frame at its natural
            // size.
            TextView name = new TextView(activity);
            name.setText(appName);
            ((FrameLayout) dialog.findViewById(R.id.ipd_download_confirm_content)).addView(name,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            dialog.findViewById(R.id.ipd_download_confirm_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.ipd_download_confirm_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the download callback runs, so the prompt is
                    // already gone even if the callback throws.
                    dialog.dismiss();
                    confirm.run();
                }
            });
            dialog.show();
        }
    };
}

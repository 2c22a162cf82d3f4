/*
 * Shows a sheet anchored to the bottom of the screen with two share options, and reports the
 * chosen one to an OnClickShareClickListener as an integer code. Construct it with a listener,
 * call builder() to inflate and wire the layout, then call show(). Each option notifies the
 * listener and then dismisses the sheet.
 */
package com.ixsario.duomi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixsario.duomi.R;
import com.ixsario.duomi.utils.AppUtils;
import com.hjq.shape.layout.ShapeLinearLayout;

public class ShareDialog {

    private Activity context;
    private Dialog dialog;
    private LinearLayout llWx;
    private LinearLayout llPyq;
    private Display display;
    private ShapeLinearLayout lLayout_bg;
    private OnClickShareClickListener listener;

    public ShareDialog(Activity context, OnClickShareClickListener listener) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.listener = listener;
    }

    public ShareDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        llWx = view.findViewById(R.id.llWx);
        llPyq = view.findViewById(R.id.llPyq);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle1);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code 0 for the first option; the listener receives it before the sheet is
                // dismissed.
                listener.weChatShare(0);
                dismiss();
            }
        });
        llPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code 1 for the second option.
                listener.weChatShare(1);
                dismiss();
            }
        });
        // Sizes the sheet to the first value returned by AppUtils.getScreenHW, with wrap-content
        // height.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenHW(context)[0],LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Does nothing before builder() or when the sheet is already hidden.
     */
    public void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing before builder() or when the sheet is already visible.
     */
    public void show() {
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Implementations receive 0 or 1 from the two options; QrCodeDialog turns 1 into true for
     * wechatImage.
     */
    public interface OnClickShareClickListener {
        void weChatShare(int state);
    }

}

/*
 * Shows a centered update prompt that cannot be cancelled, with a message, an update button, a
 * cancel button and a do-not-remind row that toggles. Build it with builder(), optionally call
 * setContent and setHideCancel, then show(). Updating dismisses the prompt and calls the
 * OnClickVersionListener. Cancelling dismisses it and, only when the toggle is on, records the
 * version code and the flag in the supplied MMKV store.
 */
package com.ixsario.duomi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.duomi.R;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;

public class VersionDialog {

    private Activity context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private int iWidth;
    private ShapeTextView tvCancel;
    private TextView tvSubmit;
    private TextView tvContent;
    private OnClickVersionListener listener;
    private MMKV mmkv;
    /**
     * Written under VERSION_CODE when the user cancels with the toggle on.
     */
    private String strVersionCode;

    private LinearLayout llTip;
    private ImageView mImageView;
    /**
     * State of the reminder toggle; it starts false for each new instance and is not reset between
     * showings of the same instance.
     */
    private boolean isTip = false;

    public VersionDialog(Activity context, OnClickVersionListener listener, String strVersionCode,
                         int iWidth, MMKV mmkv) {
        this.context = context;
        this.iWidth = iWidth;
        this.listener = listener;
        this.mmkv = mmkv;
        this.strVersionCode = strVersionCode;
    }

    public VersionDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version, null);
        lLayout_bg =  view.findViewById(R.id.lLayout_bg);
        llTip =  view.findViewById(R.id.llTip);
        mImageView =  view.findViewById(R.id.mImageView);
        tvContent = view.findViewById(R.id.tvContent);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Sizes the card to 75% of iWidth, truncated to an int; for example, 720 gives 540.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int)(iWidth*0.75),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Replaces the true set above, so back presses and outside taps cannot close the prompt
        // and it ends only through a button.
        setCancelable(false);
        // 取消按钮的监听
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Nothing is written when the toggle is off, so values stored earlier stay as they
                // were; when the write happens, IS_TIP is always true.
                if(isTip){
                    mmkv.putString("VERSION_CODE", strVersionCode);
                    mmkv.putBoolean("IS_TIP", isTip);
                }
            }
        });
        //提交按钮的监听
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClickAgree();
            }
        });
        llTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state and swaps the icon to match, so the image always
                // reflects the current value.
                isTip = !isTip;
                mImageView.setImageResource(isTip ? R.mipmap.y : R.mipmap.n);
            }
        });
        return this;
    }

    public VersionDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    /**
     * Needs builder() first, since tvContent is bound there.
     */
    public VersionDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    /**
     * Hides the cancel button and the reminder row together. Because builder() disabled
     * cancelling, a prompt with these hidden can only be closed by the update button.
     */
    public VersionDialog setHideCancel(boolean hide) {
        tvCancel.setVisibility(hide ? View.GONE : View.VISIBLE);
        llTip.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    public void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnClickVersionListener {
        public void onClickAgree();
    }

}

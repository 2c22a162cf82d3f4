/*
 * Builds and shows a centered consent dialog that cannot be cancelled, with two tappable links in
 * its body text: one handled by UserAgreementClick and one by PrivacyPolicyClick. Callers
 * construct it, call builder() to inflate the layout and wire the buttons, then call show().
 * Declining dismisses the dialog and closes the app's activities. Agreeing dismisses it and hands
 * control to the OnClickReminderListener supplied at construction.
 */
package com.ixsario.duomi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.duomi.R;
import com.ixsario.duomi.app.AppApplication;
import com.ixsario.duomi.manager.ActivityManager;
import com.ixsario.duomi.other.PrivacyPolicyClick;
import com.ixsario.duomi.other.UserAgreementClick;

/**
 * Centered consent dialog. Call builder() before any other method, because setCancelable and
 * setContent use the dialog and views it creates.
 */
public class PrivacyAgreementDialog {

    private Activity context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    /**
     * Width in pixels that the dialog card is sized from; the card takes 75% of it.
     */
    private int iWidth;
    private TextView tvCancel;
    private TextView tvSubmit;
    private TextView tvContent;
    /**
     * Must not be null, because the submit handler calls it directly with no check.
     */
    private OnClickReminderListener listener;

    public PrivacyAgreementDialog(Activity context, OnClickReminderListener listener,int iWidth) {
        this.context = context;
        this.iWidth = iWidth;
        this.listener = listener;
    }

    public PrivacyAgreementDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reminder, null);
        lLayout_bg =  view.findViewById(R.id.lLayout_bg);
        tvContent = view.findViewById(R.id.tvContent);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Sizes the card to 75% of iWidth with wrap-content height. For example, 1080 gives 810
        // pixels; the int cast truncates, so 1001 gives 750.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int)(iWidth*0.75),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Overrides the true set just above, so back presses and outside taps cannot dismiss the
        // dialog and the user must pick a button.
        setCancelable(false);
        // Must run after the views are bound, since setContent writes to tvContent.
        setContent();
        // 取消按钮的监听
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then asks ActivityManager to finish all activities, and
                // also finishes the host activity directly.
                dismiss();
                ActivityManager.getInstance().finishAllActivities();
                context.finish();
            }
        });
        //提交按钮的监听
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss();
                listener.onClickAgree();
            }
        });
        return this;
    }

    /**
     * Only valid after builder(), because dialog is null until then.
     */
    public PrivacyAgreementDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    //设置《用户协议》和《隐私政策》的点击链接
    public void setContent() {
        String strContent = "我们依据相关法律法规和技术规范收集和使用您的个人信息，以帮助我们向您提供更优质的产品和服务。请您在使用前，仔细阅读《用户协议》和《隐私政策》说明如下：请您注意，只有在您确认同意后，我们才会开始收集、使用、处理和存储您的个人信息。如在特定场景下，您以「不注册/不登录帐号」的方式使用的，我们将尽最大努力减少信息收集并向您提供浏览功能，但这将导致您无法完整使用的其他各项功能或服务。如果您不同意收集您的任何个人信息，请您立即停止使用并退出。";

        SpannableStringBuilder builder = new SpannableStringBuilder(strContent);
        ClickableSpan clickableSpanProtocol = new UserAgreementClick();
        ClickableSpan clickableSpanPrivacy = new PrivacyPolicyClick();
        // Links are placed by fixed character offsets, so editing strContent before or inside
        // these ranges moves them off their intended words. INCLUSIVE_EXCLUSIVE includes the start
        // index and excludes the end, so each span covers six characters.
        builder.setSpan(clickableSpanProtocol, 57, 63, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpanPrivacy, 64, 70, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the TextView route taps to the ClickableSpans; without it the
        // links would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored background the TextView otherwise draws behind
        // a link while it is pressed.
        tvContent.setHighlightColor(AppApplication.getInstance().getResources().getColor(
                R.color.transparent));
        tvContent.setText(builder);
    }

    /**
     * Does nothing if builder() was never called or the dialog is already hidden, so repeated
     * calls are harmless.
     */
    public void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing before builder() or while already showing, so a double call shows the dialog
     * only once.
     */
    public void show() {
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnClickReminderListener {
        public void onClickAgree();
    }

}

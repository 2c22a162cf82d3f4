/*
 * The Builder inflates dialog_message, keeps its four text views and registers itself as the click
 * listener of both buttons. Each setter returns the builder so calls can be chained. A click
 * always dismisses the dialog first, then passes the dialog to the listener if one has been set.
 */
package com.ixsario.duomi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixsario.duomi.R;
import com.ixsario.duomi.base.BaseDialog;

/**
 * A question with cancel and confirm buttons; either button closes the dialog and tells the
 * listener.
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        /**
         * Optional. Without a listener, a click only dismisses the dialog.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            mTitleView = findViewById(R.id.tv_message_title);
            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_message_cancel);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        /** Empty text hides the title. */
        public Builder setTitle(CharSequence text) {
            return setOptionalText(mTitleView, text);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        /** Empty text hides the cancel button. */
        public Builder setCancel(CharSequence text) {
            return setOptionalText(mCancelView, text);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Empty means null or "", and both hide the view. For example, setCancel("") leaves only
         * the confirm button visible.
         */
        private Builder setOptionalText(TextView view, CharSequence text) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismisses before the null check, so the dialog closes even when no listener has been
            // set.
            dismiss();
            if (mListener == null) {
                return;
            }
            // Only the confirm view counts as confirm. Any other clicked view, which can only be
            // the cancel view, reports onCancel.
            if (view == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        /**
         * The default body is empty, so a listener only has to implement onConfirm.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}

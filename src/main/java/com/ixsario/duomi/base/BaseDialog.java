/*
 * Builds dialogs from a layout. Builder inflates the content view up front so callers can find and
 * fill its views. The first show call creates the BaseDialog with that view, the cancel flag and
 * the window animation; later calls reuse the same dialog. Settings changed after the first show
 * do not reach it.
 */
package com.ixsario.duomi.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.ixsario.duomi.R;
import com.ixsario.duomi.action.AnimAction;

/**
 * A centred dialog on a transparent window; Builder assembles one from a layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private View mContentView;
        private boolean mCancelable = true;
        private BaseDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // A throwaway FrameLayout parent lets the layout's root params be read without
            // attaching the view anywhere.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        /** false keeps the dialog open on back and outside taps. */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        /**
         * Needs setContentView first, because it searches the inflated content view.
         */
        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public BaseDialog show() {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                mDialog.getWindow().setWindowAnimations(AnimAction.ANIM_IOS);
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            // Does nothing if show was never called or the dialog is already hidden.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}

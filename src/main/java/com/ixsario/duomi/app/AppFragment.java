package com.ixsario.duomi.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixsario.duomi.action.ToastAction;

/**
 * Base of the app's fragments. The layout is inflated into mRootView once, then initView and
 * initData run; a later view re-creation reuses mRootView.
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment implements ToastAction {

    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            initData();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /** The host activity's loading dialog. */
    public void showDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @SuppressWarnings("unchecked")
    private A getAttachActivity() {
        return (A) getActivity();
    }

    /** An int argument, 0 when absent. */
    protected int getInt(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? 0 : arguments.getInt(key);
    }
}

package com.ixsario.duomi.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a screen's content and, when shown, an empty notice over it. The notice takes no
 * touches, so the content underneath (e.g. a pull-to-refresh list) still works.
 */
public final class StatusLayout extends FrameLayout {

    private TextView mEmptyView;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (mEmptyView == null) {
            mEmptyView = new TextView(getContext());
            mEmptyView.setGravity(Gravity.CENTER);
            mEmptyView.setText("暂无数据");
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}

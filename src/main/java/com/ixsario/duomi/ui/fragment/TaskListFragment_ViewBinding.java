/*
 * Binds TaskListFragment's scroll view, banner, top view, list and native FrameLayout fields from
 * the inflated layout. Clicks on rightAction go to target.onClick. unbind nulls those fields and
 * removes the click listener, and it throws if called twice.
 */
package com.ixsario.duomi.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.duomi.R;
import com.youth.banner.Banner;

public class TaskListFragment_ViewBinding implements Unbinder {
  private TaskListFragment target;

  private View rightActionView;

  public TaskListFragment_ViewBinding(final TaskListFragment target, View source) {
    this.target = target;

    View view;
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.mViewTop, "field 'mViewTop'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The mFragment field is bound to the main_frame_layout_native id and is required to be a
    // FrameLayout.
    target.mFragment = Utils.findRequiredViewAsType(source, R.id.main_frame_layout_native, "field 'mFragment'", FrameLayout.class);
    // rightAction is used only as a click source; no field on the target holds it.
    view = Utils.findRequiredView(source, R.id.rightAction, "method 'onClick'");
    rightActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaskListFragment target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mBanner = null;
    target.mViewTop = null;
    target.mRecyclerView = null;
    target.mFragment = null;

    // Removes the listener so the view no longer holds the fragment through it.
    rightActionView.setOnClickListener(null);
    rightActionView = null;
  }
}

/*
 * Binds CartFragment's view fields from the inflated layout and sends clicks on btnAction,
 * rightAction and selectAll to target.onClick. unbind undoes all of this. The constructor throws
 * if a required id is missing or has the wrong view type. Each clickable view is kept in a field
 * so its listener can be removed later.
 */
package com.ixsario.duomi.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.duomi.R;
import com.ixsario.duomi.widget.layout.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A non-null value means the bindings are still live.
   */
  private CartFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View btnActionView;

  private View rightActionView;

  /**
   * selectAll has no field on the target; this reference exists only for removing its listener.
   */
  private View selectAllView;

  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.mStatusLayout, "field 'mStatusLayout'", StatusLayout.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.mViewTop, "field 'mViewTop'");
    // One lookup supplies both the field and the click source. The view is cast separately so a
    // type error names the field.
    view = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method 'onClick'");
    target.btnAction = Utils.castView(view, R.id.btnAction, "field 'btnAction'", Button.class);
    btnActionView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs, so a rapid
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightAction, "field 'rightAction' and method 'onClick'");
    target.rightAction = Utils.castView(view, R.id.rightAction, "field 'rightAction'", TextView.class);
    rightActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.imgAll = Utils.findRequiredViewAsType(source, R.id.imgAll, "field 'imgAll'", ImageView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up only as a click source. Nothing is stored on the target.
    view = Utils.findRequiredView(source, R.id.selectAll, "method 'onClick'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CartFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the state shows the bindings as gone even during the clearing
    // below.
    this.target = null;

    target.mStatusLayout = null;
    target.mViewTop = null;
    target.btnAction = null;
    target.rightAction = null;
    target.tvMoney = null;
    target.imgAll = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners drops the views' references to the fragment held through the
    // anonymous listeners.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    rightActionView.setOnClickListener(null);
    rightActionView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}

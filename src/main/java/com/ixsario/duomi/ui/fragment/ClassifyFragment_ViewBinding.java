/*
 * Binds ClassifyFragment's views and clicks: the constructor looks up four required fields and
 * puts debounced click listeners on the search box, the search button and the all button, each
 * forwarding to target.onClick. unbind reverses this, clearing the fields and listeners; after it
 * the target reference is null.
 */
package com.ixsario.duomi.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.duomi.R;

public class ClassifyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ClassifyFragment target;

  /**
   * Listener views are kept so unbind can detach their listeners.
   */
  private View viewBtnAll;

  private View viewBtnSearch;

  private View viewEditText;

  public ClassifyFragment_ViewBinding(final ClassifyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the string names the field in that
    // message.
    target.mViewTop = Utils.findRequiredView(source, R.id.mViewTop, "field 'mViewTop'");
    target.leftRecyclerView = Utils.findRequiredViewAsType(source, R.id.leftRecyclerView, "field 'leftRecyclerView'", RecyclerView.class);
    target.rightRecyclerView = Utils.findRequiredViewAsType(source, R.id.rightRecyclerView, "field 'rightRecyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mEditText, "method 'onClick'");
    viewEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onClick'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAll, "method 'onClick'");
    viewBtnAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassifyFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTop = null;
    target.leftRecyclerView = null;
    target.rightRecyclerView = null;
    target.llEmpty = null;

    // Removing each listener drops its reference to the fragment held by the view.
    viewEditText.setOnClickListener(null);
    viewEditText = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewBtnAll.setOnClickListener(null);
    viewBtnAll = null;
  }
}

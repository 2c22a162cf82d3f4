/*
 * Connects MineFragment to its layout. The constructor looks up each view by id, stores it in the
 * matching fragment field, and attaches click listeners that forward to MineFragment.onClick.
 * Views that only take a click and have no fragment field (settings, all orders and the four order
 * actions) are kept in fields here so that unbind can detach them. unbind clears the fragment's
 * view fields, removes every listener and drops the target; calling it a second time throws
 * IllegalStateException.
 */
package com.ixsario.duomi.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.duomi.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private MineFragment target;

  private View imgHeadView;

  private View llDetailedView;

  private View imgQrcodeView;

  private View llMemberView;

  private View llSettingView;

  private View llAllOrderView;

  private View orderAction1View;

  private View orderAction2View;

  private View orderAction3View;

  private View orderAction4View;

  /**
   * findRequiredView fails when an id is missing from source, and the quoted text names the field
   * or method that needed it, so the layout must contain every id used here.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.mViewTop = Utils.findRequiredView(source, R.id.mViewTop, "field 'mViewTop'");
    target.isVip = Utils.findRequiredViewAsType(source, R.id.isVip, "field 'isVip'", TextView.class);
    View view;
    // Views that are both fields and click targets are looked up once, cast to their field type,
    // stored for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.imgHead, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.imgHead, "field 'imgHead'", ImageView.class);
    imgHeadView = view;
    // DebouncingOnClickListener filters rapid repeated taps and then calls doClick, which passes
    // the tapped view on so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvReturnMoney = Utils.findRequiredViewAsType(source, R.id.tvReturnMoney, "field 'tvReturnMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llDetailed, "field 'llDetailed' and method 'onClick'");
    target.llDetailed = Utils.castView(view, R.id.llDetailed, "field 'llDetailed'", LinearLayout.class);
    llDetailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgQrcode, "field 'imgQrcode' and method 'onClick'");
    target.imgQrcode = Utils.castView(view, R.id.imgQrcode, "field 'imgQrcode'", ImageView.class);
    imgQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llMember, "field 'llMember' and method 'onClick'");
    target.llMember = Utils.castView(view, R.id.llMember, "field 'llMember'", LinearLayout.class);
    llMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Settings and the order entries have no field in the fragment, so only the listener is
    // attached and the view is stored for unbind.
    view = Utils.findRequiredView(source, R.id.llSetting, "method 'onClick'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAllOrder, "method 'onClick'");
    llAllOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderAction1, "method 'onClick'");
    orderAction1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderAction2, "method 'onClick'");
    orderAction2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderAction3, "method 'onClick'");
    orderAction3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderAction4, "method 'onClick'");
    orderAction4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail at once
    // instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment's view fields are null, so any code that touches them
    // afterwards gets null.
    target.mViewTop = null;
    target.isVip = null;
    target.imgHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvReturnMoney = null;
    target.llDetailed = null;
    target.imgQrcode = null;
    target.tvNumber = null;
    target.mRecyclerView = null;
    target.llMember = null;

    // Each listener is removed before its stored view is released, so no click reaches the
    // fragment after unbinding.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    llDetailedView.setOnClickListener(null);
    llDetailedView = null;
    imgQrcodeView.setOnClickListener(null);
    imgQrcodeView = null;
    llMemberView.setOnClickListener(null);
    llMemberView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llAllOrderView.setOnClickListener(null);
    llAllOrderView = null;
    orderAction1View.setOnClickListener(null);
    orderAction1View = null;
    orderAction2View.setOnClickListener(null);
    orderAction2View = null;
    orderAction3View.setOnClickListener(null);
    orderAction3View = null;
    orderAction4View.setOnClickListener(null);
    orderAction4View = null;
  }
}

/*
 * Connects HomeFragment's annotated view fields and its onClick handler to views in its inflated
 * layout. The constructor finds each required view by id, casts it to its field type and assigns
 * it to the target. It also hooks every clickable view to target.onClick through a debouncing
 * listener. Those clickable views are kept here so unbind can detach their listeners and null
 * every field.
 */
package com.ixsario.duomi.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.duomi.R;
import com.ixsario.duomi.widget.layout.XCollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yhy.gvp.widget.GridViewPager;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already released.
   */
  private HomeFragment target;

  private View mEditTextView;

  private View btnSearchView;

  private View mIntegralView;

  private View mMoreView;

  private View imageQrcodeView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // mEditText is both a field and a click source, so it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.mEditText, "field 'mEditText' and method 'onClick'");
    target.mEditText = Utils.castView(view, R.id.mEditText, "field 'mEditText'", TextView.class);
    mEditTextView = view;
    // Every click listener here forwards to the single onClick, which switches on the view id; the
    // debouncing wrapper drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only fields; the lookup fails with the given description if the id is
    // missing or the view has a different type.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.mCardView, "field 'mCardView'", CardView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.mGridViewPager = Utils.findRequiredViewAsType(source, R.id.mGridViewPager, "field 'mGridViewPager'", GridViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.mMagicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_home_title, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.ctl_home_bar, "field 'mCollapsingToolbarLayout'", XCollapsingToolbarLayout.class);
    // btnSearch, mIntegral, mMore and imageQrcode have no field on the fragment; only their
    // listener is set, and each view is kept so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onClick'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIntegral, "method 'onClick'");
    mIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mMore, "method 'onClick'");
    mMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageQrcode, "method 'onClick'");
    imageQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after unbinding, and each listener is
    // removed so the views no longer reach the fragment.
    target.mEditText = null;
    target.mCardView = null;
    target.mBanner = null;
    target.mGridViewPager = null;
    target.mMagicIndicator = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;

    mEditTextView.setOnClickListener(null);
    mEditTextView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    mIntegralView.setOnClickListener(null);
    mIntegralView = null;
    mMoreView.setOnClickListener(null);
    mMoreView = null;
    imageQrcodeView.setOnClickListener(null);
    imageQrcodeView = null;
  }
}

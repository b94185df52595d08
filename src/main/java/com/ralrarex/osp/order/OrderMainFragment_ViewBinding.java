/*
 * Fills OrderMainFragment's three view fields from source by id and sets them back to null on
 * unbind. A missing or wrongly typed view fails in the constructor, and a second unbind throws
 * because target is cleared first.
 */
package com.ralrarex.osp.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.viewpager.SViewPager;
import com.ralrarex.osp.R;
import com.ralrarex.osp.view.SelectRoleView;

public class OrderMainFragment_ViewBinding implements Unbinder {
  private OrderMainFragment target;

  /**
   * Only these three fields are bound here. initView looks the same views up again from the same
   * root and reassigns them.
   */
  public OrderMainFragment_ViewBinding(OrderMainFragment target, View source) {
    this.target = target;

    target.mSelectRoleView = Utils.findRequiredViewAsType(source, R.id.selectRoleView, "field 'mSelectRoleView'", SelectRoleView.class);
    target.mFixedIndicatorView = Utils.findRequiredViewAsType(source, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'", FixedIndicatorView.class);
    target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.sViewPager, "field 'mSViewPager'", SViewPager.class);
  }

  @Override
  public void unbind() {
    OrderMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectRoleView = null;
    target.mFixedIndicatorView = null;
    target.mSViewPager = null;
  }
}

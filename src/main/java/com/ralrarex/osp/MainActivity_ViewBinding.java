/*
 * Sets MainActivity's view pager and indicator fields from the inflated layout, requiring both
 * views to exist with the right types. unbind clears both fields, and calling it a second time
 * throws IllegalStateException.
 */
package com.ralrarex.osp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.viewpager.SViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", SViewPager.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'mIndicatorView'", FixedIndicatorView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mIndicatorView = null;
  }
}

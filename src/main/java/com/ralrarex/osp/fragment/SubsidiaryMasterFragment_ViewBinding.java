/*
 * Connects SubsidiaryMasterFragment's six view fields to views in its inflated layout and
 * disconnects them again. The constructor finds each view by ID under the given root and stores it
 * in the matching field, and unbind nulls them all and is allowed to run only once.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.R;
import com.ralrarex.osp.view.NoScrollListView;

public class SubsidiaryMasterFragment_ViewBinding implements Unbinder {
  private SubsidiaryMasterFragment target;

  /**
   * Each lookup throws, naming the field, when the ID is missing or the view is of another type,
   * so a layout lacking one of these IDs fails at bind time.
   */
  public SubsidiaryMasterFragment_ViewBinding(SubsidiaryMasterFragment target, View source) {
    this.target = target;

    target.mLlNoMaster = Utils.findRequiredViewAsType(source, R.id.ll_no_master, "field 'mLlNoMaster'", LinearLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", NoScrollListView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
  }

  @Override
  public void unbind() {
    SubsidiaryMasterFragment target = this.target;
    // Because target is cleared first, a second unbind throws rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the views, and any use of these fields sees
    // null.
    target.mLlNoMaster = null;
    target.mListview = null;
    target.mFlContainer = null;
    target.mScrollView = null;
    target.mRefresh = null;
    target.mTvLine = null;
  }
}

/*
 * Connects SubsidiaryServicerFragment's six view fields to views in its inflated layout and
 * releases them later. The constructor looks up each view by ID under the given root and assigns
 * it to the matching field, and unbind nulls every field and may be called only once.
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

public class SubsidiaryServicerFragment_ViewBinding implements Unbinder {
  private SubsidiaryServicerFragment target;

  /**
   * Each lookup throws, naming the field, if the ID is absent or the view has a different type, so
   * removing one of these IDs from the layout breaks binding immediately.
   */
  public SubsidiaryServicerFragment_ViewBinding(SubsidiaryServicerFragment target, View source) {
    this.target = target;

    target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLlNoData'", LinearLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", NoScrollListView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
  }

  @Override
  public void unbind() {
    SubsidiaryServicerFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once nulled, the fragment keeps no references to these views, and any later access to the
    // fields sees null.
    target.mLlNoData = null;
    target.mListview = null;
    target.mFlContainer = null;
    target.mScrollView = null;
    target.mRefreshLayout = null;
    target.mTvLine = null;
  }
}

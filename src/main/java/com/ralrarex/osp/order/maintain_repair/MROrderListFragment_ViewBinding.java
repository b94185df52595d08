/*
 * Binds the fragment's seven view fields by looking up each id in the inflated layout passed as
 * source, and releases them in unbind. It keeps the fragment as target between the two calls.
 */
package com.ralrarex.osp.order.maintain_repair;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ralrarex.osp.R;
import com.ralrarex.osp.order.LoadMoreFooterView;
import com.ralrarex.osp.order.RefreshHeaderView;

public class MROrderListFragment_ViewBinding implements Unbinder {
  private MROrderListFragment target;

  /**
   * Each lookup is required: ButterKnife throws if an id is absent from source or the view has a
   * different type, and names the field in the message.
   */
  public MROrderListFragment_ViewBinding(MROrderListFragment target, View source) {
    this.target = target;

    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mLlTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mLlTip'", LinearLayout.class);
    target.mSwipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'mSwipeRefreshHeader'", RefreshHeaderView.class);
    target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLlNoData'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'mSwipeLoadMoreFooter'", LoadMoreFooterView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    MROrderListFragment target = this.target;
    // target is nulled before the fields, so a second unbind call fails with IllegalStateException
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the fragment no longer holds the views after unbinding.
    target.mIvClose = null;
    target.mLlTip = null;
    target.mSwipeRefreshHeader = null;
    target.mLlNoData = null;
    target.mRecyclerView = null;
    target.mSwipeLoadMoreFooter = null;
    target.mSwipeToLoadLayout = null;
  }
}

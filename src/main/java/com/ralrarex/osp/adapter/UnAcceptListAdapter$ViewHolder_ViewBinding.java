/*
 * Connects the twelve view fields of an UnAcceptListAdapter row holder to views in the row layout
 * and clears them on release. The constructor finds each view by id in source and casts it to the
 * declared type, failing with the quoted field name if a view is missing. unbind drops the target
 * reference first, then nulls every field, so later reads through the holder see null.
 */
package com.ralrarex.osp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class UnAcceptListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnAcceptListAdapter.ViewHolder target;

  /**
   * The string in each lookup names the field only for the failure message.
   */
  public UnAcceptListAdapter$ViewHolder_ViewBinding(UnAcceptListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
    target.mTvShangmenTime = Utils.findRequiredViewAsType(source, R.id.tv_shangmen_time, "field 'mTvShangmenTime'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'mTvAddr'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'mTvAccept'", TextView.class);
    target.mTvDeny = Utils.findRequiredViewAsType(source, R.id.tv_deny, "field 'mTvDeny'", TextView.class);
    target.mLlVisitTime = Utils.findRequiredViewAsType(source, R.id.ll_visit_time, "field 'mLlVisitTime'", LinearLayout.class);
    target.mLlComplainWarranty = Utils.findRequiredViewAsType(source, R.id.ll_complain_warranty, "field 'mLlComplainWarranty'", LinearLayout.class);
    target.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
    target.mIvTmall = Utils.findRequiredViewAsType(source, R.id.iv_tmall, "field 'mIvTmall'", ImageView.class);
  }

  @Override
  public void unbind() {
    UnAcceptListAdapter.ViewHolder target = this.target;
    // On a second unbind target is already null, so the call throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLine = null;
    target.mTvShangmenTime = null;
    target.mTvPrice = null;
    target.mTvName = null;
    target.mTvAddr = null;
    target.mTvDistance = null;
    target.mTvAccept = null;
    target.mTvDeny = null;
    target.mLlVisitTime = null;
    target.mLlComplainWarranty = null;
    target.mLlTag = null;
    target.mIvTmall = null;
  }
}

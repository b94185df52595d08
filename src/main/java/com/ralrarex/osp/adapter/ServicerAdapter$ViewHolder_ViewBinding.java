/*
 * Wires the six TextView fields of a ServicerAdapter row holder to views in the row layout and
 * releases them again. The constructor looks up each view by id in source and casts it, failing
 * with the quoted field name if one is absent. unbind nulls the same fields and refuses a second
 * call.
 */
package com.ralrarex.osp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class ServicerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServicerAdapter.ViewHolder target;

  public ServicerAdapter$ViewHolder_ViewBinding(ServicerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvMasterName = Utils.findRequiredViewAsType(source, R.id.tv_master_name, "field 'mTvMasterName'", TextView.class);
    target.mTvCompleteOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_num, "field 'mTvCompleteOrderNum'", TextView.class);
    target.mTvServiceArea = Utils.findRequiredViewAsType(source, R.id.tv_service_area, "field 'mTvServiceArea'", TextView.class);
    target.mTvServiceCategory = Utils.findRequiredViewAsType(source, R.id.tv_service_category, "field 'mTvServiceCategory'", TextView.class);
    target.mTvCallMaster = Utils.findRequiredViewAsType(source, R.id.tv_call_master, "field 'mTvCallMaster'", TextView.class);
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
  }

  @Override
  public void unbind() {
    ServicerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMasterName = null;
    target.mTvCompleteOrderNum = null;
    target.mTvServiceArea = null;
    target.mTvServiceCategory = null;
    target.mTvCallMaster = null;
    target.mTvLine = null;
  }
}

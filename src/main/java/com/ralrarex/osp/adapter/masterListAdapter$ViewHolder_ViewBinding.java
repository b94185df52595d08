/*
 * Connects the six views of a master list row to the ViewHolder fields by id when a holder is
 * built, and clears those fields again on unbind.
 */
package com.ralrarex.osp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class masterListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private masterListAdapter.ViewHolder target;

  /**
   * findRequiredViewAsType throws an exception naming the field when the id is missing from the
   * row or the view has another type.
   */
  public masterListAdapter$ViewHolder_ViewBinding(masterListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvMasterName = Utils.findRequiredViewAsType(source, R.id.tv_master_name, "field 'mTvMasterName'", TextView.class);
    target.mTvCompleteOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_num, "field 'mTvCompleteOrderNum'", TextView.class);
    target.mTvServiceArea = Utils.findRequiredViewAsType(source, R.id.tv_service_area, "field 'mTvServiceArea'", TextView.class);
    target.mTvMasterPhone = Utils.findRequiredViewAsType(source, R.id.tv_master_phone, "field 'mTvMasterPhone'", TextView.class);
    target.mTvCallMaster = Utils.findRequiredViewAsType(source, R.id.tv_call_master, "field 'mTvCallMaster'", TextView.class);
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
  }

  @Override
  public void unbind() {
    masterListAdapter.ViewHolder target = this.target;
    // A second unbind throws because target was already cleared. target is set to null before the
    // fields are cleared, so the binding stops referring to the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMasterName = null;
    target.mTvCompleteOrderNum = null;
    target.mTvServiceArea = null;
    target.mTvMasterPhone = null;
    target.mTvCallMaster = null;
    target.mTvLine = null;
  }
}

/*
 * Connects a PartTimeMasterAdapter.ViewHolder to the six views of one master row. The constructor
 * looks up each view by id and stores it in the holder, and unbind clears those fields. A missing
 * id or a wrong view type makes construction throw, and a second unbind throws
 * IllegalStateException.
 */
package com.ralrarex.osp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class PartTimeMasterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PartTimeMasterAdapter.ViewHolder holder;

  public PartTimeMasterAdapter$ViewHolder_ViewBinding(PartTimeMasterAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mTvMasterName = Utils.findRequiredViewAsType(source, R.id.tv_master_name, "field 'mTvMasterName'", TextView.class);
    holder.mTvCompleteOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_num, "field 'mTvCompleteOrderNum'", TextView.class);
    holder.mTvServiceArea = Utils.findRequiredViewAsType(source, R.id.tv_service_area, "field 'mTvServiceArea'", TextView.class);
    holder.mTvServiceCategory = Utils.findRequiredViewAsType(source, R.id.tv_service_category, "field 'mTvServiceCategory'", TextView.class);
    holder.mTvCallMaster = Utils.findRequiredViewAsType(source, R.id.tv_call_master, "field 'mTvCallMaster'", TextView.class);
    holder.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder is cleared before its fields, so the null check catches repeated calls.
    PartTimeMasterAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.holder = null;
    }

    holder.mTvMasterName = null;
    holder.mTvCompleteOrderNum = null;
    holder.mTvServiceArea = null;
    holder.mTvServiceCategory = null;
    holder.mTvCallMaster = null;
    holder.mTvLine = null;
  }
}

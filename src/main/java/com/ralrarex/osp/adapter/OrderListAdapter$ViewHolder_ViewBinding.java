/*
 * Connects an OrderListAdapter.ViewHolder to the views of one inflated order row. The constructor
 * looks up each view in the row by its resource id and stores it, cast to the expected widget
 * type, in the matching holder field. unbind later sets those fields back to null and forgets the
 * holder. ButterKnife.bind, called from the holder's constructor, finds this class through the
 * holder's class name, so every field assigned here must exist on the holder with the same name.
 */
package com.ralrarex.osp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class OrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It becomes null after unbind, which is how a second unbind
   * is detected.
   */
  private OrderListAdapter.ViewHolder holder;

  /**
   * source is the root view of the row. findRequiredViewAsType throws, naming the field given in
   * the quoted description, if an id is absent or the view has another type. A layout missing any
   * of these twenty-one ids therefore cannot be bound.
   */
  public OrderListAdapter$ViewHolder_ViewBinding(OrderListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
    holder.mTvTohomeTime = Utils.findRequiredViewAsType(source, R.id.tv_tohome_time, "field 'mTvTohomeTime'", TextView.class);
    holder.mTvShangmenTime = Utils.findRequiredViewAsType(source, R.id.tv_shangmen_time, "field 'mTvShangmenTime'", TextView.class);
    holder.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    holder.mTvEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_earn_money, "field 'mTvEarnMoney'", TextView.class);
    holder.mTvMasterName = Utils.findRequiredViewAsType(source, R.id.tv_master_name, "field 'mTvMasterName'", TextView.class);
    holder.mTvMasterSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_master_settlement_price, "field 'mTvMasterSettlementPrice'", TextView.class);
    holder.mTvUyessSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_uyess_settlement_price, "field 'mTvUyessSettlementPrice'", TextView.class);
    holder.mLlAlreadyAppointed = Utils.findRequiredViewAsType(source, R.id.ll_already_appointed, "field 'mLlAlreadyAppointed'", LinearLayout.class);
    holder.mTvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mTvTaskName'", TextView.class);
    holder.mTvCusAddr = Utils.findRequiredViewAsType(source, R.id.tv_cus_addr, "field 'mTvCusAddr'", TextView.class);
    holder.mTvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'mTvCustomerName'", TextView.class);
    holder.mTvAssignMaster = Utils.findRequiredViewAsType(source, R.id.tv_assign_master, "field 'mTvAssignMaster'", TextView.class);
    holder.mTvCallMaster = Utils.findRequiredViewAsType(source, R.id.tv_call_master, "field 'mTvCallMaster'", TextView.class);
    holder.mTvChangeMaster = Utils.findRequiredViewAsType(source, R.id.tv_change_master, "field 'mTvChangeMaster'", TextView.class);
    holder.mLlUnfinishButton = Utils.findRequiredViewAsType(source, R.id.ll_unfinish_button, "field 'mLlUnfinishButton'", LinearLayout.class);
    holder.mLlUnassignButton = Utils.findRequiredViewAsType(source, R.id.ll_unassign_button, "field 'mLlUnassignButton'", LinearLayout.class);
    holder.mTvOrderReturn = Utils.findRequiredViewAsType(source, R.id.tv_order_return, "field 'mTvOrderReturn'", TextView.class);
    holder.mLlComplainWarranty = Utils.findRequiredViewAsType(source, R.id.ll_complain_warranty, "field 'mLlComplainWarranty'", LinearLayout.class);
    holder.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
    holder.mIvTmall = Utils.findRequiredViewAsType(source, R.id.iv_tmall, "field 'mIvTmall'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The holder is read and cleared before any field is touched, so a second call finds null and
    // throws instead of clearing the fields twice.
    OrderListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.holder = null;
    }

    // Dropping every view reference lets the row's views be collected even while the holder object
    // itself is still reachable.
    holder.mTvLine = null;
    holder.mTvTohomeTime = null;
    holder.mTvShangmenTime = null;
    holder.mTvPrice = null;
    holder.mTvEarnMoney = null;
    holder.mTvMasterName = null;
    holder.mTvMasterSettlementPrice = null;
    holder.mTvUyessSettlementPrice = null;
    holder.mLlAlreadyAppointed = null;
    holder.mTvTaskName = null;
    holder.mTvCusAddr = null;
    holder.mTvCustomerName = null;
    holder.mTvAssignMaster = null;
    holder.mTvCallMaster = null;
    holder.mTvChangeMaster = null;
    holder.mLlUnfinishButton = null;
    holder.mLlUnassignButton = null;
    holder.mTvOrderReturn = null;
    holder.mLlComplainWarranty = null;
    holder.mLlTag = null;
    holder.mIvTmall = null;
  }
}

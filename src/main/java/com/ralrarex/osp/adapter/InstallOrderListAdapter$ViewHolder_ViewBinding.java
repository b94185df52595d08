/*
 * Wires each view of one install-order list row into the matching field of
 * InstallOrderListAdapter.ViewHolder, and later releases those references. The constructor
 * resolves every field from the row's root view in one pass, and unbind nulls the same fields. The
 * two lists must stay in step whenever a view is added to or removed from the holder.
 */
package com.ralrarex.osp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class InstallOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields were filled. It becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private InstallOrderListAdapter.ViewHolder target;

  /**
   * Runs when ButterKnife.bind is called from the ViewHolder constructor, with source being the
   * inflated row.
   */
  public InstallOrderListAdapter$ViewHolder_ViewBinding(InstallOrderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. If the id is
    // absent from the layout or the view has another type, findRequiredViewAsType throws with the
    // quoted field name in the message, so the layout and the holder must agree.
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
    target.mTvTohomeTime = Utils.findRequiredViewAsType(source, R.id.tv_tohome_time, "field 'mTvTohomeTime'", TextView.class);
    target.mTvShangmenTime = Utils.findRequiredViewAsType(source, R.id.tv_shangmen_time, "field 'mTvShangmenTime'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_earn_money, "field 'mTvEarnMoney'", TextView.class);
    target.mTvMasterName = Utils.findRequiredViewAsType(source, R.id.tv_master_name, "field 'mTvMasterName'", TextView.class);
    target.mTvMasterSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_master_settlement_price, "field 'mTvMasterSettlementPrice'", TextView.class);
    target.mTvUyessSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_uyess_settlement_price, "field 'mTvUyessSettlementPrice'", TextView.class);
    target.mLlAlreadyAppointed = Utils.findRequiredViewAsType(source, R.id.ll_already_appointed, "field 'mLlAlreadyAppointed'", LinearLayout.class);
    target.mTvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mTvTaskName'", TextView.class);
    target.mTvCusAddr = Utils.findRequiredViewAsType(source, R.id.tv_cus_addr, "field 'mTvCusAddr'", TextView.class);
    target.mTvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'mTvCustomerName'", TextView.class);
    target.mTvAssignMaster = Utils.findRequiredViewAsType(source, R.id.tv_assign_master, "field 'mTvAssignMaster'", TextView.class);
    target.mTvOrderReturn = Utils.findRequiredViewAsType(source, R.id.tv_order_return, "field 'mTvOrderReturn'", TextView.class);
    target.mTvCallMaster = Utils.findRequiredViewAsType(source, R.id.tv_call_master, "field 'mTvCallMaster'", TextView.class);
    target.mTvChangeMaster = Utils.findRequiredViewAsType(source, R.id.tv_change_master, "field 'mTvChangeMaster'", TextView.class);
    target.mLlUnfinishButton = Utils.findRequiredViewAsType(source, R.id.ll_unfinish_button, "field 'mLlUnfinishButton'", LinearLayout.class);
    target.mLlUnassignButton = Utils.findRequiredViewAsType(source, R.id.ll_unassign_button, "field 'mLlUnassignButton'", LinearLayout.class);
    target.mLlComplainWarranty = Utils.findRequiredViewAsType(source, R.id.ll_complain_warranty, "field 'mLlComplainWarranty'", LinearLayout.class);
    target.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
    target.mIvTmall = Utils.findRequiredViewAsType(source, R.id.iv_tmall, "field 'mIvTmall'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the reference to a local before clearing the field, so the holder's views can still
    // be nulled after this binding forgets the holder.
    InstallOrderListAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be collected even if the holder object
    // stays reachable.
    target.mTvLine = null;
    target.mTvTohomeTime = null;
    target.mTvShangmenTime = null;
    target.mTvPrice = null;
    target.mTvEarnMoney = null;
    target.mTvMasterName = null;
    target.mTvMasterSettlementPrice = null;
    target.mTvUyessSettlementPrice = null;
    target.mLlAlreadyAppointed = null;
    target.mTvTaskName = null;
    target.mTvCusAddr = null;
    target.mTvCustomerName = null;
    target.mTvAssignMaster = null;
    target.mTvOrderReturn = null;
    target.mTvCallMaster = null;
    target.mTvChangeMaster = null;
    target.mLlUnfinishButton = null;
    target.mLlUnassignButton = null;
    target.mLlComplainWarranty = null;
    target.mLlTag = null;
    target.mIvTmall = null;
  }
}

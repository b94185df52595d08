/*
 * Binds and releases the child views of an order-list row holder. The constructor looks up each
 * required view by its resource id in the inflated row and stores it in the matching holder field;
 * unbind clears those same fields. The only state is the target reference. It is set at
 * construction and nulled by the first unbind, so each binding can be unbound once.
 */
package com.ralrarex.osp.order.maintain_repair;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class MROrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private MROrderListAdapter.ViewHolder target;

    /**
     * Each lookup uses Utils.findRequiredViewAsType, which throws if source has no view with that
     * id or the view is not of the given class. The quoted field name only labels that error.
     * Every holder field assigned here is also cleared in unbind, so a new holder field needs a
     * line in both places.
     */
    public MROrderListAdapter$ViewHolder_ViewBinding(MROrderListAdapter.ViewHolder target, View source) {
        this.target = target;

        // The row container bound first is the view the adapter attaches its item-click listener
        // to.
        target.mLlItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_container, "field 'mLlItemContainer'", LinearLayout.class);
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
        target.mTvCallMaster = Utils.findRequiredViewAsType(source, R.id.tv_call_master, "field 'mTvCallMaster'", TextView.class);
        target.mTvChangeMaster = Utils.findRequiredViewAsType(source, R.id.tv_change_master, "field 'mTvChangeMaster'", TextView.class);
        target.mLlUnfinishButton = Utils.findRequiredViewAsType(source, R.id.ll_unfinish_button, "field 'mLlUnfinishButton'", LinearLayout.class);
        target.mLlUnassignButton = Utils.findRequiredViewAsType(source, R.id.ll_unassign_button, "field 'mLlUnassignButton'", LinearLayout.class);
        target.mTvOrderReturn = Utils.findRequiredViewAsType(source, R.id.tv_order_return, "field 'mTvOrderReturn'", TextView.class);
        target.mLlComplainWarranty = Utils.findRequiredViewAsType(source, R.id.ll_complain_warranty, "field 'mLlComplainWarranty'", LinearLayout.class);
        // The adapter makes mLlTag visible only when mLlComplainWarranty has at least one child.
        target.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
        target.mIvTmall = Utils.findRequiredViewAsType(source, R.id.iv_tmall, "field 'mIvTmall'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the views can still be
        // cleared below.
        MROrderListAdapter.ViewHolder target = this.target;
        // Calling unbind a second time throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the row's view tree be collected even if the holder
        // object itself is kept.
        target.mLlItemContainer = null;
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
        target.mTvCallMaster = null;
        target.mTvChangeMaster = null;
        target.mLlUnfinishButton = null;
        target.mLlUnassignButton = null;
        target.mTvOrderReturn = null;
        target.mLlComplainWarranty = null;
        target.mLlTag = null;
        target.mIvTmall = null;
    }
}

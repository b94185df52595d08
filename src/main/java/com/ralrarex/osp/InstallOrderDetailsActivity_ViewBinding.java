/*
 * Fills InstallOrderDetailsActivity's view fields from a root view and clears them again in
 * unbind. The fields cover a title bar, order and customer details, price and earnings rows, a
 * scroll view inside a refresh layout, action buttons and remark rows. Each lookup uses
 * Utils.findRequiredViewAsType, so any missing id or type mismatch stops binding with an exception
 * that names the field. Once unbind has run, the activity's fields are null until it binds again.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.refresh.RefreshLayout;

public class InstallOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Kept only between construction and unbind, and serves as the marker for whether bindings are
   * still live.
   */
  private InstallOrderDetailsActivity target;

  public InstallOrderDetailsActivity_ViewBinding(InstallOrderDetailsActivity target, View source) {
    this.target = target;

    // The first eight fields are the same title and load-error views that
    // CompletedOrderListActivity binds, so both activities' layouts must contain these ids.
    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    // Order number and customer details; each pairs a TextView with the LinearLayout row that
    // contains it where a row is bound.
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mLlOrderInfos = Utils.findRequiredViewAsType(source, R.id.ll_order_infos, "field 'mLlOrderInfos'", LinearLayout.class);
    target.mTvCusName = Utils.findRequiredViewAsType(source, R.id.tv_cus_name, "field 'mTvCusName'", TextView.class);
    target.mTvCusAddr = Utils.findRequiredViewAsType(source, R.id.tv_cus_addr, "field 'mTvCusAddr'", TextView.class);
    target.mTvShangmenTime = Utils.findRequiredViewAsType(source, R.id.tv_shangmen_time, "field 'mTvShangmenTime'", TextView.class);
    target.mTvOrderRemarks = Utils.findRequiredViewAsType(source, R.id.tv_order_remarks, "field 'mTvOrderRemarks'", TextView.class);
    target.mLlServiceItem = Utils.findRequiredViewAsType(source, R.id.ll_service_item, "field 'mLlServiceItem'", LinearLayout.class);
    // Price and earnings text views; their container rows are bound separately as mLlEarnInfos and
    // mLlEarnMoney.
    target.mTvUyessSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_uyess_settlement_price, "field 'mTvUyessSettlementPrice'", TextView.class);
    target.mTvMasterSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_master_settlement_price, "field 'mTvMasterSettlementPrice'", TextView.class);
    target.mTvEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_earn_money, "field 'mTvEarnMoney'", TextView.class);
    target.mLlEarnInfos = Utils.findRequiredViewAsType(source, R.id.ll_earn_infos, "field 'mLlEarnInfos'", LinearLayout.class);
    // The scroll view and refresh layout are bound as two separate fields; their nesting is
    // defined by the layout, not here.
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ScrollView.class);
    // RefreshLayout comes from a separate framework package, so the layout must use that class for
    // this id or the type check fails.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", RefreshLayout.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
    // Buttons for the master actions; any click handling is attached in the activity, not in this
    // binding.
    target.mTvCallMaster = Utils.findRequiredViewAsType(source, R.id.tv_call_master, "field 'mTvCallMaster'", TextView.class);
    target.mTvChangeMaster = Utils.findRequiredViewAsType(source, R.id.tv_change_master, "field 'mTvChangeMaster'", TextView.class);
    target.mLlOrderProgress = Utils.findRequiredViewAsType(source, R.id.ll_order_progress, "field 'mLlOrderProgress'", LinearLayout.class);
    target.mLlClick = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'mLlClick'", LinearLayout.class);
    target.mLlChangeStatus = Utils.findRequiredViewAsType(source, R.id.ll_change_status, "field 'mLlChangeStatus'", LinearLayout.class);
    // Several details are bound both as a text view and as its enclosing row, so code can hide the
    // whole row rather than only its text.
    target.mLlOrderRemarks = Utils.findRequiredViewAsType(source, R.id.ll_order_remarks, "field 'mLlOrderRemarks'", LinearLayout.class);
    target.mLlShangmenTime = Utils.findRequiredViewAsType(source, R.id.ll_shangmen_time, "field 'mLlShangmenTime'", LinearLayout.class);
    target.mTvCusPhone = Utils.findRequiredViewAsType(source, R.id.tv_cus_phone, "field 'mTvCusPhone'", TextView.class);
    target.mLlEarnMoney = Utils.findRequiredViewAsType(source, R.id.ll_earn_money, "field 'mLlEarnMoney'", LinearLayout.class);
    target.mLlComplainWarranty = Utils.findRequiredViewAsType(source, R.id.ll_complain_warranty, "field 'mLlComplainWarranty'", LinearLayout.class);
    target.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
    target.mIvTmall = Utils.findRequiredViewAsType(source, R.id.iv_tmall, "field 'mIvTmall'", ImageView.class);
    target.mTvChangeMasterPrice = Utils.findRequiredViewAsType(source, R.id.tv_change_master_price, "field 'mTvChangeMasterPrice'", TextView.class);
    // Remark text views and their rows, bound in pairs like the order details above.
    target.mTvUserRemark = Utils.findRequiredViewAsType(source, R.id.tv_user_remark, "field 'mTvUserRemark'", TextView.class);
    target.mLlUserRemark = Utils.findRequiredViewAsType(source, R.id.ll_user_remark, "field 'mLlUserRemark'", LinearLayout.class);
    target.mTvServicerRemark = Utils.findRequiredViewAsType(source, R.id.tv_servicer_remark, "field 'mTvServicerRemark'", TextView.class);
    target.mLlServicerRemark = Utils.findRequiredViewAsType(source, R.id.ll_servicer_remark, "field 'mLlServicerRemark'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InstallOrderDetailsActivity target = this.target;
    // Clearing target before nulling the fields means a second unbind throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here in the same order; adding or removing
    // a binding needs a matching change in both places.
    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
    target.mTvOrderNum = null;
    target.mLlOrderInfos = null;
    target.mTvCusName = null;
    target.mTvCusAddr = null;
    target.mTvShangmenTime = null;
    target.mTvOrderRemarks = null;
    target.mLlServiceItem = null;
    target.mTvUyessSettlementPrice = null;
    target.mTvMasterSettlementPrice = null;
    target.mTvEarnMoney = null;
    target.mLlEarnInfos = null;
    target.mScrollview = null;
    target.mSwipeLayout = null;
    target.mLlBg = null;
    target.mTvCallMaster = null;
    target.mTvChangeMaster = null;
    target.mLlOrderProgress = null;
    target.mLlClick = null;
    target.mLlChangeStatus = null;
    target.mLlOrderRemarks = null;
    target.mLlShangmenTime = null;
    target.mTvCusPhone = null;
    target.mLlEarnMoney = null;
    target.mLlComplainWarranty = null;
    target.mLlTag = null;
    target.mIvTmall = null;
    target.mTvChangeMasterPrice = null;
    target.mTvUserRemark = null;
    target.mLlUserRemark = null;
    target.mTvServicerRemark = null;
    target.mLlServicerRemark = null;
  }
}

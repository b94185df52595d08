/*
 * Connects ServicerAssignOrderActivity's @BindView fields to views and releases them again. The
 * constructor looks up each of the 21 view ids under the given source view and assigns the result
 * to the matching field, and unbind nulls the same fields. Utils.findRequiredViewAsType throws,
 * naming the field, when an id is absent or has another type, so a layout that lacks any of these
 * ids fails at binding time.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.view.NoScrollGridView;

/**
 * Instances are created when ButterKnife.bind(this) runs in the activity's onCreate; the stored
 * target is what unbind later clears.
 */
public class ServicerAssignOrderActivity_ViewBinding implements Unbinder {
  private ServicerAssignOrderActivity target;

  /**
   * Lookups run eagerly in field order, and the first failing id stops binding, leaving the later
   * fields unassigned.
   */
  public ServicerAssignOrderActivity_ViewBinding(ServicerAssignOrderActivity target, View source) {
    this.target = target;

    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    target.mTvUyessSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_uyess_settlement_price, "field 'mTvUyessSettlementPrice'", TextView.class);
    target.mEtMasterSettlementPrice = Utils.findRequiredViewAsType(source, R.id.et_master_settlement_price, "field 'mEtMasterSettlementPrice'", EditText.class);
    target.mTvEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_earn_money, "field 'mTvEarnMoney'", TextView.class);
    // The view under this id must be a NoScrollGridView, so a view of another class under this id
    // fails the type check.
    target.mGridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridview'", NoScrollGridView.class);
    target.mTvPreviousPage = Utils.findRequiredViewAsType(source, R.id.tv_previous_page, "field 'mTvPreviousPage'", TextView.class);
    target.mTvCurrentPage = Utils.findRequiredViewAsType(source, R.id.tv_current_page, "field 'mTvCurrentPage'", TextView.class);
    target.mTvAllPage = Utils.findRequiredViewAsType(source, R.id.tv_all_page, "field 'mTvAllPage'", TextView.class);
    target.mTvNextPage = Utils.findRequiredViewAsType(source, R.id.tv_next_page, "field 'mTvNextPage'", TextView.class);
    target.mLlChangePage = Utils.findRequiredViewAsType(source, R.id.ll_change_page, "field 'mLlChangePage'", LinearLayout.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ScrollView.class);
    target.mTvAppointMaster = Utils.findRequiredViewAsType(source, R.id.tv_appoint_master, "field 'mTvAppointMaster'", TextView.class);
    target.mLlClick = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'mLlClick'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ServicerAssignOrderActivity target = this.target;
    // unbind may succeed only once per instance: the first call clears target, and any later call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated call fail at the check above.
    this.target = null;

    // After this, the activity holds no view references, and any of its code that touches these
    // fields sees null.
    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
    target.mTvUyessSettlementPrice = null;
    target.mEtMasterSettlementPrice = null;
    target.mTvEarnMoney = null;
    target.mGridview = null;
    target.mTvPreviousPage = null;
    target.mTvCurrentPage = null;
    target.mTvAllPage = null;
    target.mTvNextPage = null;
    target.mLlChangePage = null;
    target.mLlBg = null;
    target.mScrollview = null;
    target.mTvAppointMaster = null;
    target.mLlClick = null;
  }
}

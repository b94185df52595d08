/*
 * Binds AssignPartTimeMasterFragment to its layout. The constructor finds sixteen views by id
 * under a root view and assigns them to the fragment's @BindView fields. unbind nulls the same
 * fields. The two calls pair up for one target, and unbind may run only once.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;
import com.ralrarex.osp.view.NoScrollGridView;

public class AssignPartTimeMasterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards means the bindings are cleared.
   */
  private AssignPartTimeMasterFragment target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is missing under
   * source or the view has a different class. The quoted field text names the field in that error.
   * The inflated layout must therefore contain every one of these ids.
   */
  public AssignPartTimeMasterFragment_ViewBinding(AssignPartTimeMasterFragment target,
      View source) {
    this.target = target;

    target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLlNoData'", LinearLayout.class);
    target.mTvUyessSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_uyess_settlement_price, "field 'mTvUyessSettlementPrice'", TextView.class);
    target.mEtMasterSettlementPrice = Utils.findRequiredViewAsType(source, R.id.et_master_settlement_price, "field 'mEtMasterSettlementPrice'", EditText.class);
    target.mTvEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_earn_money, "field 'mTvEarnMoney'", TextView.class);
    // The grid's id here is gridView, and the scroll view's is scrollView, not the underscore
    // style the other ids use; a layout must match these exactly.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", NoScrollGridView.class);
    target.mTvPreviousPage = Utils.findRequiredViewAsType(source, R.id.tv_previous_page, "field 'mTvPreviousPage'", TextView.class);
    target.mTvCurrentPage = Utils.findRequiredViewAsType(source, R.id.tv_current_page, "field 'mTvCurrentPage'", TextView.class);
    target.mTvAllPage = Utils.findRequiredViewAsType(source, R.id.tv_all_page, "field 'mTvAllPage'", TextView.class);
    target.mTvNextPage = Utils.findRequiredViewAsType(source, R.id.tv_next_page, "field 'mTvNextPage'", TextView.class);
    target.mLlPaging = Utils.findRequiredViewAsType(source, R.id.ll_paging, "field 'mLlPaging'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mTvAssign = Utils.findRequiredViewAsType(source, R.id.tv_assign, "field 'mTvAssign'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'mLlCall'", LinearLayout.class);
    target.mLlBtnContainer = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'mLlBtnContainer'", LinearLayout.class);
  }

  /**
   * target is copied to a local and this.target is cleared before the fields are nulled, so a
   * repeated call throws IllegalStateException instead of running twice.
   */
  @Override
  public void unbind() {
    AssignPartTimeMasterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these references gone, the fragment no longer keeps its old views reachable. Code in
    // the fragment must not use these fields until it is bound again.
    target.mLlNoData = null;
    target.mTvUyessSettlementPrice = null;
    target.mEtMasterSettlementPrice = null;
    target.mTvEarnMoney = null;
    target.mGridView = null;
    target.mTvPreviousPage = null;
    target.mTvCurrentPage = null;
    target.mTvAllPage = null;
    target.mTvNextPage = null;
    target.mLlPaging = null;
    target.mScrollView = null;
    target.mTvAssign = null;
    target.mIvIcon = null;
    target.mTvContent = null;
    target.mLlCall = null;
    target.mLlBtnContainer = null;
  }
}

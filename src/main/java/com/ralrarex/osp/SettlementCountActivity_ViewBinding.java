/*
 * Connects the view fields of SettlementCountActivity to the views in its layout. The constructor
 * looks up each id under the given root view and assigns the result to the matching field. unbind
 * clears those fields so the activity no longer holds the views. unbind may run only once, and a
 * second call throws.
 */
package com.ralrarex.osp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds the activity until unbind runs; a null target marks the bindings as cleared.
 */
public class SettlementCountActivity_ViewBinding implements Unbinder {
  private SettlementCountActivity target;

  /**
   * Each lookup throws an exception naming the field if the id is absent under source or the view
   * is not of the stated class. A layout change that drops or retypes one of these views therefore
   * fails here at bind time rather than later.
   */
  public SettlementCountActivity_ViewBinding(SettlementCountActivity target, View source) {
    this.target = target;

    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBusinessType = Utils.findRequiredViewAsType(source, R.id.tv_business_type, "field 'mTvBusinessType'", TextView.class);
    target.mLlBusinessType = Utils.findRequiredViewAsType(source, R.id.ll_business_type, "field 'mLlBusinessType'", LinearLayout.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", RelativeLayout.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mTvStarTime = Utils.findRequiredViewAsType(source, R.id.tv_star_time, "field 'mTvStarTime'", TextView.class);
    target.mLlStarTime = Utils.findRequiredViewAsType(source, R.id.ll_star_time, "field 'mLlStarTime'", LinearLayout.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mLlEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'mLlEndTime'", LinearLayout.class);
    target.mLlTimeSelect = Utils.findRequiredViewAsType(source, R.id.ll_time_select, "field 'mLlTimeSelect'", LinearLayout.class);
    target.mTvIncomeAccount = Utils.findRequiredViewAsType(source, R.id.tv_income_account, "field 'mTvIncomeAccount'", TextView.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTvPayWages = Utils.findRequiredViewAsType(source, R.id.tv_pay_wages, "field 'mTvPayWages'", TextView.class);
    target.mLlPayWages = Utils.findRequiredViewAsType(source, R.id.ll_pay_wages, "field 'mLlPayWages'", LinearLayout.class);
    target.mTvEarn = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'mTvEarn'", TextView.class);
    target.mLlEarn = Utils.findRequiredViewAsType(source, R.id.ll_earn, "field 'mLlEarn'", LinearLayout.class);
    target.mTvCompleteNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_num, "field 'mTvCompleteNum'", TextView.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTextView2'", TextView.class);
    target.mLlCompleteNum = Utils.findRequiredViewAsType(source, R.id.ll_complete_num, "field 'mLlCompleteNum'", LinearLayout.class);
    target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_none, "field 'mLlNone'", LinearLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mLlList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'mLlList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettlementCountActivity target = this.target;
    // Guards against a second unbind: the target is read into a local first, and null means unbind
    // already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops referring to the activity.
    this.target = null;

    // Nulling every field lets the views be collected even while the activity object lives on; any
    // code that touches these fields afterward gets null.
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvBusinessType = null;
    target.mLlBusinessType = null;
    target.mLlTitle = null;
    target.mButtomLine = null;
    target.mTvStarTime = null;
    target.mLlStarTime = null;
    target.mTvEndTime = null;
    target.mLlEndTime = null;
    target.mLlTimeSelect = null;
    target.mTvIncomeAccount = null;
    target.mLlTop = null;
    target.mImageView = null;
    target.mTvPayWages = null;
    target.mLlPayWages = null;
    target.mTvEarn = null;
    target.mLlEarn = null;
    target.mTvCompleteNum = null;
    target.mTextView2 = null;
    target.mLlCompleteNum = null;
    target.mLlNone = null;
    target.mTextView = null;
    target.mRvList = null;
    target.mLlList = null;
  }
}

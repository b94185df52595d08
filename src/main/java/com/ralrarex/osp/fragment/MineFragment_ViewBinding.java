/*
 * Wires each view field of MineFragment to its view in an inflated layout and later clears those
 * fields again. The constructor looks up every field by resource id in the given source view and
 * stores the result directly in the fragment. Each lookup must find a view, and that view must
 * have the field's declared type. Unbind nulls the same fields and works only once per binding: it
 * drops the held target first, so a second call throws. The fragment's view fields are usable only
 * between construction and unbind.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;
import com.ralrarex.osp.view.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. Unbind sets this to null, and that null is how a binding
   * is recognised as already cleared.
   */
  private MineFragment target;

  /**
   * source is the inflated root view, and each lookup searches its hierarchy. Every listed id must
   * therefore exist in that layout, or construction fails and the error names the field.
   */
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is missing or the view
    // has another type.
    target.mCivPic = Utils.findRequiredViewAsType(source, R.id.civ_pic, "field 'mCivPic'", CircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mLlContainerCompleted = Utils.findRequiredViewAsType(source, R.id.ll_container_completed, "field 'mLlContainerCompleted'", LinearLayout.class);
    target.mLlJdwangMaster = Utils.findRequiredViewAsType(source, R.id.ll_jdwang_master, "field 'mLlJdwangMaster'", LinearLayout.class);
    target.mTvCsPhone = Utils.findRequiredViewAsType(source, R.id.tv_cs_phone, "field 'mTvCsPhone'", TextView.class);
    target.mLlContainerContact = Utils.findRequiredViewAsType(source, R.id.ll_container_contact, "field 'mLlContainerContact'", LinearLayout.class);
    target.mLlContainerFeedback = Utils.findRequiredViewAsType(source, R.id.ll_container_feedback, "field 'mLlContainerFeedback'", LinearLayout.class);
    target.mLlSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLlSetting'", LinearLayout.class);
    target.mLlMyBankCard = Utils.findRequiredViewAsType(source, R.id.ll_my_bank_card, "field 'mLlMyBankCard'", LinearLayout.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvMonthEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_month_earn_money, "field 'mTvMonthEarnMoney'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'mTvPayMoney'", TextView.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
    target.mLlCommonProblems = Utils.findRequiredViewAsType(source, R.id.ll_common_problems, "field 'mLlCommonProblems'", LinearLayout.class);
    target.mRlOrderNum = Utils.findRequiredViewAsType(source, R.id.rl_order_num, "field 'mRlOrderNum'", RelativeLayout.class);
    target.mRlEarnMoney = Utils.findRequiredViewAsType(source, R.id.rl_earn_money, "field 'mRlEarnMoney'", RelativeLayout.class);
    target.mRlPayMoney = Utils.findRequiredViewAsType(source, R.id.rl_pay_money, "field 'mRlPayMoney'", RelativeLayout.class);
    target.mTvSettlement = Utils.findRequiredViewAsType(source, R.id.tv_settlement, "field 'mTvSettlement'", TextView.class);
    target.mIvNotificationCenter = Utils.findRequiredViewAsType(source, R.id.iv_notification_center, "field 'mIvNotificationCenter'", ImageView.class);
    target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'mIvRedDot'", ImageView.class);
    target.mLlContainerQuality = Utils.findRequiredViewAsType(source, R.id.ll_container_quality, "field 'mLlContainerQuality'", LinearLayout.class);
    target.mLlStudy = Utils.findRequiredViewAsType(source, R.id.ll_study, "field 'mLlStudy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before the field is cleared, so the nulling below still
    // reaches the fragment.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeated unbind stops at the check above
    // instead of nulling again.
    this.target = null;

    // Drops the fragment's references to views of a layout that is going away; after this, these
    // fields read null in the fragment.
    target.mCivPic = null;
    target.mTvUserName = null;
    target.mLlContainerCompleted = null;
    target.mLlJdwangMaster = null;
    target.mTvCsPhone = null;
    target.mLlContainerContact = null;
    target.mLlContainerFeedback = null;
    target.mLlSetting = null;
    target.mLlMyBankCard = null;
    target.mTvOrderNum = null;
    target.mTvMonthEarnMoney = null;
    target.mTvPayMoney = null;
    target.mLlBg = null;
    target.mLlCommonProblems = null;
    target.mRlOrderNum = null;
    target.mRlEarnMoney = null;
    target.mRlPayMoney = null;
    target.mTvSettlement = null;
    target.mIvNotificationCenter = null;
    target.mIvRedDot = null;
    target.mLlContainerQuality = null;
    target.mLlStudy = null;
  }
}

/*
 * Connects MyBankCardActicity's view fields to the views in its inflated layout and later releases
 * them. The constructor finds each id under source, casts the view to the field's type and assigns
 * it into the target; unbind clears the same fields and drops the target reference.
 * ButterKnife.bind(this) in the activity's onCreate leads to this constructor, so every @BindView
 * field is set from then until unbind.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyBankCardActicity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind knows which activity to clear; null once unbinding is done.
   */
  private MyBankCardActicity target;

  public MyBankCardActicity_ViewBinding(MyBankCardActicity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // the layout or the view has a different class. A layout that drops one of these ids therefore
    // breaks the screen in onCreate instead of at first use.
    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'mTvBank'", TextView.class);
    target.mEtBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'mEtBank'", EditText.class);
    target.mTvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'mTvCard'", TextView.class);
    target.mEtCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'mEtCard'", EditText.class);
    target.mTvCDCard = Utils.findRequiredViewAsType(source, R.id.tv_CD_card, "field 'mTvCDCard'", TextView.class);
    target.mEtCDCard = Utils.findRequiredViewAsType(source, R.id.et_CD_card, "field 'mEtCDCard'", EditText.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    target.mTvBankProvince = Utils.findRequiredViewAsType(source, R.id.tv_bank_province, "field 'mTvBankProvince'", TextView.class);
    target.mEtBankProvince = Utils.findRequiredViewAsType(source, R.id.et_bank_province, "field 'mEtBankProvince'", EditText.class);
    target.mTvBankCity = Utils.findRequiredViewAsType(source, R.id.tv_bank_city, "field 'mTvBankCity'", TextView.class);
    target.mEtBankCity = Utils.findRequiredViewAsType(source, R.id.et_bank_city, "field 'mEtBankCity'", EditText.class);
  }

  @Override
  public void unbind() {
    MyBankCardActicity target = this.target;
    // A second unbind throws instead of repeating the work, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity object from holding on to its views after unbinding.
    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
    target.mTvName = null;
    target.mEtName = null;
    target.mTvBank = null;
    target.mEtBank = null;
    target.mTvCard = null;
    target.mEtCard = null;
    target.mTvCDCard = null;
    target.mEtCDCard = null;
    target.mTvCommit = null;
    target.mTvBankProvince = null;
    target.mEtBankProvince = null;
    target.mTvBankCity = null;
    target.mEtBankCity = null;
  }
}

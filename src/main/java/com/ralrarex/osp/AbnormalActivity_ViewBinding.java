/*
 * Binds the title bar, load-error panel and remark, picture grid and commit views of
 * AbnormalActivity's layout into that activity's fields, then releases them again. The constructor
 * finds each view id under the given root, casts it to the field's widget type and stores it in
 * the activity. unbind drops the activity reference and sets the same fields back to null. A
 * binding can be unbound only once, and only after it was built.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AbnormalActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind. Null afterwards marks the binding as
   * spent, which is what unbind checks.
   */
  private AbnormalActivity target;

  /**
   * Every lookup is required: ButterKnife's Utils throws if the id is absent under source or the
   * view is not of the given class. The quoted field name is used in that error message.
   */
  public AbnormalActivity_ViewBinding(AbnormalActivity target, View source) {
    this.target = target;

    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    target.mListAbnormal = Utils.findRequiredViewAsType(source, R.id.list_abnormal, "field 'mListAbnormal'", ListView.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    target.mGridviewPic = Utils.findRequiredViewAsType(source, R.id.gridview_pic, "field 'mGridviewPic'", GridView.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    target.mLlCommitAbnormal = Utils.findRequiredViewAsType(source, R.id.ll_commit_abnormal, "field 'mLlCommitAbnormal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AbnormalActivity target = this.target;
    // Copying to a local and clearing the field before nulling the views makes a second unbind
    // throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor field for field, so the activity keeps no view
    // reference after unbinding.
    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
    target.mListAbnormal = null;
    target.mEtRemark = null;
    target.mGridviewPic = null;
    target.mTvCommit = null;
    target.mLlCommitAbnormal = null;
  }
}

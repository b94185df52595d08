/*
 * Connects ServiceQualityActivity's annotated view fields to a source layout and releases them
 * again. The constructor resolves every id against the source view, covering the title-bar views,
 * the load-error views and the four figure rows, and stores each one in the activity. unbind nulls
 * those same fields once and refuses a second call. The field list here must match the activity's
 * annotated fields, since each assignment names one directly.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceQualityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private ServiceQualityActivity target;

  public ServiceQualityActivity_ViewBinding(ServiceQualityActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so every id here must exist in the layout the activity sets.
    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    // Each figure has a text view for its value and a row container that takes the clicks.
    target.mTvAssignLv = Utils.findRequiredViewAsType(source, R.id.tv_assign_lv, "field 'mTvAssignLv'", TextView.class);
    target.mLlAssignLv = Utils.findRequiredViewAsType(source, R.id.ll_assign_lv, "field 'mLlAssignLv'", LinearLayout.class);
    target.mTvZhunshiLv = Utils.findRequiredViewAsType(source, R.id.tv_zhunshi_lv, "field 'mTvZhunshiLv'", TextView.class);
    target.mLlZhunshiLv = Utils.findRequiredViewAsType(source, R.id.ll_zhunshi_lv, "field 'mLlZhunshiLv'", LinearLayout.class);
    target.mTvCompleteLv = Utils.findRequiredViewAsType(source, R.id.tv_complete_lv, "field 'mTvCompleteLv'", TextView.class);
    target.mLlCompleteLv = Utils.findRequiredViewAsType(source, R.id.ll_complete_lv, "field 'mLlCompleteLv'", LinearLayout.class);
    target.mTvKesuLv = Utils.findRequiredViewAsType(source, R.id.tv_kesu_lv, "field 'mTvKesuLv'", TextView.class);
    target.mLlKesuLv = Utils.findRequiredViewAsType(source, R.id.ll_kesu_lv, "field 'mLlKesuLv'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ServiceQualityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the state check above.
    this.target = null;

    // Nulling these drops the activity's references to its views once the bindings are released.
    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
    target.mTvAssignLv = null;
    target.mLlAssignLv = null;
    target.mTvZhunshiLv = null;
    target.mLlZhunshiLv = null;
    target.mTvCompleteLv = null;
    target.mLlCompleteLv = null;
    target.mTvKesuLv = null;
    target.mLlKesuLv = null;
  }
}

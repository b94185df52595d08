/*
 * Wires ServicerDetailActivity's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each field's id under source and checks it against the field's
 * type. unbind nulls the same fields and drops the target, after which this binding cannot be used
 * again.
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

public class ServicerDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which treats null here as a sign that it has
   * already run.
   */
  private ServicerDetailActivity target;

  public ServicerDetailActivity_ViewBinding(ServicerDetailActivity target, View source) {
    // Kept so unbind can reach the same fields later.
    this.target = target;

    // Each lookup throws when the id is missing from source or the view has another type, and the
    // quoted text names the field in that error. Layout ids and fields must therefore stay in
    // step.
    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvCompleteBum = Utils.findRequiredViewAsType(source, R.id.tv_complete_bum, "field 'mTvCompleteBum'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mTvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'mTvCall'", TextView.class);
  }

  @Override
  public void unbind() {
    ServicerDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target reference is
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field leaves the activity holding no views after unbinding. This list
    // must name the same fields the constructor assigns.
    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvSex = null;
    target.mTvCompleteBum = null;
    target.mTvCity = null;
    target.mTvArea = null;
    target.mTvCategory = null;
    target.mScrollView = null;
    target.mTvCall = null;
  }
}

/*
 * Binds the views of PartnerAssignOrderActivity's layout to its fields and later clears them
 * again. The constructor looks up each view by id in the given source view, stores it in the
 * matching field of the target and remembers the target. unbind then nulls those same fields and
 * forgets the target, so it works only once after construction.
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

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.viewpager.SViewPager;

public class PartnerAssignOrderActivity_ViewBinding implements Unbinder {
  private PartnerAssignOrderActivity target;

  /**
   * Each lookup throws when the id is missing from source or the view is of another type; the
   * quoted field name is used only in that error message.
   */
  public PartnerAssignOrderActivity_ViewBinding(PartnerAssignOrderActivity target, View source) {
    this.target = target;

    target.mFixedIndicatorView = Utils.findRequiredViewAsType(source, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'", FixedIndicatorView.class);
    target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.sViewPager, "field 'mSViewPager'", SViewPager.class);
    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target cleared before the fields, so a second
    // unbind call hits the null check and throws instead of clearing twice.
    PartnerAssignOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFixedIndicatorView = null;
    target.mSViewPager = null;
    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
  }
}

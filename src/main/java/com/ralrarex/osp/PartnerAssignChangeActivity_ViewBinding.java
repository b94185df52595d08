/*
 * Binds and clears the ten @BindView fields of PartnerAssignChangeActivity. The constructor looks
 * up each id in the given root view and assigns the cast view to the matching activity field,
 * failing on a missing view. unbind nulls the same fields and can run only once, because it clears
 * the target reference first.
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

public class PartnerAssignChangeActivity_ViewBinding implements Unbinder {
  private PartnerAssignChangeActivity target;

  /**
   * Takes the activity and the root view to search. The string passed with each id names the field
   * in the error raised when that lookup fails.
   */
  public PartnerAssignChangeActivity_ViewBinding(PartnerAssignChangeActivity target, View
      source) {
    this.target = target;

    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    target.mFixedIndicatorView = Utils.findRequiredViewAsType(source, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'", FixedIndicatorView.class);
    target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.sViewPager, "field 'mSViewPager'", SViewPager.class);
  }

  @Override
  public void unbind() {
    PartnerAssignChangeActivity target = this.target;
    // A second call throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
    target.mFixedIndicatorView = null;
    target.mSViewPager = null;
  }
}

/*
 * Wires the @BindView fields of NotificationCenterActivity. ButterKnife.bind finds this class by
 * name, the constructor fills each field from the activity's view tree by id, and unbind clears
 * them again. The fields set here must match the annotated fields in the activity.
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

public class NotificationCenterActivity_ViewBinding implements Unbinder {
  private NotificationCenterActivity target;

  public NotificationCenterActivity_ViewBinding(NotificationCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field from the quoted description when
    // an id is missing from the layout or holds a view of another type, so a layout change shows
    // up at bind time.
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
    NotificationCenterActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call hits this check and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views after unbinding.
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

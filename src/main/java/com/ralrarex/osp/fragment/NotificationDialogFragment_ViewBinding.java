/*
 * Binds and releases the five view fields of NotificationDialogFragment. ButterKnife.bind in that
 * fragment's onCreateDialog creates this binding, and its onDestroyView calls unbind. Each lookup
 * is required and type-checked, and unbind nulls the same fields.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class NotificationDialogFragment_ViewBinding implements Unbinder {
  private NotificationDialogFragment target;

  public NotificationDialogFragment_ViewBinding(NotificationDialogFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationDialogFragment target = this.target;
    // A second unbind throws here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvDesc = null;
    target.mTvDetail = null;
    target.mIvCancel = null;
  }
}

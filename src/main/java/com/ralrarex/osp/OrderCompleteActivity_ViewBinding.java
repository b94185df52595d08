/*
 * Connects the completed-orders screen's views to fields of an OrderCompleteActivity, and later
 * releases them. The constructor finds each view by id inside the source view, casts it to the
 * field's type and stores it on the target. unbind sets the same fields back to null so the
 * activity no longer holds the views. unbind may run only once.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderCompleteActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here means the bindings were already cleared.
   */
  private OrderCompleteActivity target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, and the
   * quoted field name goes into the message, so the layout must contain all eleven ids.
   */
  public OrderCompleteActivity_ViewBinding(OrderCompleteActivity target, View source) {
    this.target = target;

    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvActivityTitle'", TextView.class);
    target.ivLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'ivLeftTitleButton'", ImageView.class);
    target.ivRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'ivRightTitleButton'", ImageView.class);
    target.tvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'tvRightTitleButton'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.errorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'errorBtnRetry'", Button.class);
    target.llLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'llLoadError'", LinearLayout.class);
    target.lvMyCompleted = Utils.findRequiredViewAsType(source, R.id.lv_my_completed, "field 'lvMyCompleted'", ListView.class);
    target.llMyCompleted = Utils.findRequiredViewAsType(source, R.id.ll_my_completed, "field 'llMyCompleted'", LinearLayout.class);
    target.llMyCompletedNone = Utils.findRequiredViewAsType(source, R.id.ll_my_completed_none, "field 'llMyCompletedNone'", LinearLayout.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a second unbind
    // call fails at the null check below instead of clearing twice.
    OrderCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same eleven fields the constructor assigns, so a field added to one list must
    // also be added to the other.
    target.tvActivityTitle = null;
    target.ivLeftTitleButton = null;
    target.ivRightTitleButton = null;
    target.tvRightTitleButton = null;
    target.rlTitle = null;
    target.errorBtnRetry = null;
    target.llLoadError = null;
    target.lvMyCompleted = null;
    target.llMyCompleted = null;
    target.llMyCompletedNone = null;
    target.mButtomLine = null;
  }
}

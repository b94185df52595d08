/*
 * Wires the views of RobOrderDetailActivity's layout into that activity's fields and later
 * releases them. The constructor looks up each view by resource id under the given root view and
 * assigns it, cast to the declared widget class, to the matching field of the target. unbind then
 * nulls every one of those same fields and drops the target. The target reference is the only
 * state the two methods share, so the constructor runs first and unbind may succeed only once per
 * instance.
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

public class RobOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It is held until unbind clears it, and a null value here
   * marks the bindings as already released.
   */
  private RobOrderDetailActivity target;

  /**
   * source is the root view searched for every id. Each lookup must succeed, so a layout lacking
   * any of these ids, or holding a view of another class under one, makes construction throw with
   * the quoted field description. Fields assigned before the failing line stay set.
   */
  public RobOrderDetailActivity_ViewBinding(RobOrderDetailActivity target, View source) {
    this.target = target;

    // No assignment depends on another, so the order carries no meaning. The quoted string is used
    // only to name the field in the error when the view is missing or has the wrong type.
    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvOrderId'", TextView.class);
    target.mTvCusNameText = Utils.findRequiredViewAsType(source, R.id.tv_cus_name_text, "field 'mTvCusNameText'", TextView.class);
    target.mTvCusName = Utils.findRequiredViewAsType(source, R.id.tv_cus_name, "field 'mTvCusName'", TextView.class);
    target.mTvServiceAddrText = Utils.findRequiredViewAsType(source, R.id.tv_service_addr_text, "field 'mTvServiceAddrText'", TextView.class);
    target.mTvServiceAddr = Utils.findRequiredViewAsType(source, R.id.tv_service_addr, "field 'mTvServiceAddr'", TextView.class);
    target.mLlServiceAddr = Utils.findRequiredViewAsType(source, R.id.ll_service_addr, "field 'mLlServiceAddr'", LinearLayout.class);
    target.mTvDistanceText = Utils.findRequiredViewAsType(source, R.id.tv_distance_text, "field 'mTvDistanceText'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mLlDistance = Utils.findRequiredViewAsType(source, R.id.ll_distance, "field 'mLlDistance'", LinearLayout.class);
    target.mLlVisitTime = Utils.findRequiredViewAsType(source, R.id.ll_visit_time, "field 'mLlVisitTime'", LinearLayout.class);
    target.mTvShangmenTimeText = Utils.findRequiredViewAsType(source, R.id.tv_shangmen_time_text, "field 'mTvShangmenTimeText'", TextView.class);
    target.mTvShangmenTime = Utils.findRequiredViewAsType(source, R.id.tv_shangmen_time, "field 'mTvShangmenTime'", TextView.class);
    target.mTvBeizhuText = Utils.findRequiredViewAsType(source, R.id.tv_beizhu_text, "field 'mTvBeizhuText'", TextView.class);
    target.mTvBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'mTvBeizhu'", TextView.class);
    target.mLlBeizhu = Utils.findRequiredViewAsType(source, R.id.ll_beizhu, "field 'mLlBeizhu'", LinearLayout.class);
    target.mLlServiceProject = Utils.findRequiredViewAsType(source, R.id.ll_service_project, "field 'mLlServiceProject'", LinearLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
    target.mTvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'mTvAccept'", TextView.class);
    target.mTvDeny = Utils.findRequiredViewAsType(source, R.id.tv_deny, "field 'mTvDeny'", TextView.class);
    target.mLlClick = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'mLlClick'", LinearLayout.class);
    target.mTvCusPhone = Utils.findRequiredViewAsType(source, R.id.tv_cus_phone, "field 'mTvCusPhone'", TextView.class);
    target.mTvUserRemark = Utils.findRequiredViewAsType(source, R.id.tv_user_remark, "field 'mTvUserRemark'", TextView.class);
    target.mLlUserRemark = Utils.findRequiredViewAsType(source, R.id.ll_user_remark, "field 'mLlUserRemark'", LinearLayout.class);
    target.mTvServicerRemark = Utils.findRequiredViewAsType(source, R.id.tv_servicer_remark, "field 'mTvServicerRemark'", TextView.class);
    target.mLlServicerRemark = Utils.findRequiredViewAsType(source, R.id.ll_servicer_remark, "field 'mLlServicerRemark'", LinearLayout.class);
    target.mLlComplainWarranty = Utils.findRequiredViewAsType(source, R.id.ll_complain_warranty, "field 'mLlComplainWarranty'", LinearLayout.class);
    target.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
    // Last lookup. A field added to this list needs a matching null assignment in unbind so the
    // two lists stay in step.
    target.mIvTmall = Utils.findRequiredViewAsType(source, R.id.iv_tmall, "field 'mIvTmall'", ImageView.class);
  }

  /**
   * Releases the view references so the activity no longer keeps the old view tree reachable
   * through these fields.
   */
  @Override
  public void unbind() {
    // Read into a local so the shared field can be cleared before the per-field nulling runs.
    RobOrderDetailActivity target = this.target;
    // A second call finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, which marks this binding as spent for any later call.
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, in the same order. After this, any
    // access to them from the activity sees null.
    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
    target.mTvOrderId = null;
    target.mTvCusNameText = null;
    target.mTvCusName = null;
    target.mTvServiceAddrText = null;
    target.mTvServiceAddr = null;
    target.mLlServiceAddr = null;
    target.mTvDistanceText = null;
    target.mTvDistance = null;
    target.mLlDistance = null;
    target.mLlVisitTime = null;
    target.mTvShangmenTimeText = null;
    target.mTvShangmenTime = null;
    target.mTvBeizhuText = null;
    target.mTvBeizhu = null;
    target.mLlBeizhu = null;
    target.mLlServiceProject = null;
    target.mTvPrice = null;
    target.mLlBg = null;
    target.mTvAccept = null;
    target.mTvDeny = null;
    target.mLlClick = null;
    target.mTvCusPhone = null;
    target.mTvUserRemark = null;
    target.mLlUserRemark = null;
    target.mTvServicerRemark = null;
    target.mLlServicerRemark = null;
    target.mLlComplainWarranty = null;
    target.mLlTag = null;
    // Final field cleared. It mirrors the last lookup in the constructor, so the binding leaves
    // none of its views referenced.
    target.mIvTmall = null;
  }
}

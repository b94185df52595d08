/*
 * Wires each of MasterDetailsActivity's @BindView fields to its view and later clears them. The
 * constructor looks up every id in source, checks the view's type and assigns it to the matching
 * field on target. ButterKnife's findRequiredViewAsType throws with the given "field '…'"
 * description when a view is missing or has the wrong type. unbind nulls the same fields and the
 * stored target, so each instance can be unbound only once.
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

import com.ralrarex.framework.refresh.RefreshLayout;

public class MasterDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private MasterDetailsActivity target;

    public MasterDetailsActivity_ViewBinding(MasterDetailsActivity target, View source) {
        this.target = target;

        // Each lookup is independent of the others, but the first missing view aborts the
        // constructor, leaving the fields after it unassigned.
        target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
        target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
        target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
        target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
        target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
        target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
        target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
        target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
        target.mIvMaster = Utils.findRequiredViewAsType(source, R.id.iv_master, "field 'mIvMaster'", ImageView.class);
        target.mTvMasterName = Utils.findRequiredViewAsType(source, R.id.tv_master_name, "field 'mTvMasterName'", TextView.class);
        target.mTvMasterPhone = Utils.findRequiredViewAsType(source, R.id.tv_master_phone, "field 'mTvMasterPhone'", TextView.class);
        target.mTvMasterSex = Utils.findRequiredViewAsType(source, R.id.tv_master_sex, "field 'mTvMasterSex'", TextView.class);
        target.mTvCDCard = Utils.findRequiredViewAsType(source, R.id.tv_CD_card, "field 'mTvCDCard'", TextView.class);
        target.mTvCompleteOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_num, "field 'mTvCompleteOrderNum'", TextView.class);
        target.mTvServiceArea = Utils.findRequiredViewAsType(source, R.id.tv_service_area, "field 'mTvServiceArea'", TextView.class);
        target.mTvCallMaster = Utils.findRequiredViewAsType(source, R.id.tv_call_master, "field 'mTvCallMaster'", TextView.class);
        target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
        // The swipe_layout view must be the framework RefreshLayout type, or this lookup throws.
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", RefreshLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mLlServiceSkills = Utils.findRequiredViewAsType(source, R.id.ll_service_skills, "field 'mLlServiceSkills'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying to a local first lets the method mark this binder as cleared and still reach the
        // activity's fields afterwards.
        MasterDetailsActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views; any later use of them
        // in the activity sees null.
        target.mTvActivityTitle = null;
        target.mIvLeftTitleButton = null;
        target.mIvRightTitleButton = null;
        target.mTvRightTitleButton = null;
        target.mButtomLine = null;
        target.mRlTitle = null;
        target.mErrorBtnRetry = null;
        target.mLlLoadError = null;
        target.mIvMaster = null;
        target.mTvMasterName = null;
        target.mTvMasterPhone = null;
        target.mTvMasterSex = null;
        target.mTvCDCard = null;
        target.mTvCompleteOrderNum = null;
        target.mTvServiceArea = null;
        target.mTvCallMaster = null;
        target.mLlBg = null;
        target.mSwipeLayout = null;
        target.mScrollView = null;
        target.mLlServiceSkills = null;
    }
}

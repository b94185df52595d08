/*
 * Connects MasterWagesCountActivity's annotated view fields to the views under a given root and
 * later releases them. The constructor stores the activity as target, looks up each of the 21 ids
 * and casts the view to the field's type. unbind reads target, clears it and nulls the same 21
 * fields. The two methods therefore have to stay in step with the activity's @BindView list: a
 * field added there but not here is never filled or cleared.
 */
package com.ralrarex.osp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * 师傅工资结算 Activity ButterKnife注解类
 */
public class MasterWagesCountActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it as the marker that the bindings are
     * still live.
     */
    private MasterWagesCountActivity target;

    public MasterWagesCountActivity_ViewBinding(MasterWagesCountActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent from
        // the root or the view has another type, so a layout mismatch shows up at bind time rather
        // than as a null field used later.
        target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
        target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
        target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
        target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
        target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
        target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
        target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
        target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
        target.mTvStarTime = Utils.findRequiredViewAsType(source, R.id.tv_star_time, "field 'mTvStarTime'", TextView.class);
        target.mLlStarTime = Utils.findRequiredViewAsType(source, R.id.ll_star_time, "field 'mLlStarTime'", LinearLayout.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
        target.mLlEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'mLlEndTime'", LinearLayout.class);
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mTvPayWages = Utils.findRequiredViewAsType(source, R.id.tv_pay_wages, "field 'mTvPayWages'", TextView.class);
        target.mLlPayWages = Utils.findRequiredViewAsType(source, R.id.ll_pay_wages, "field 'mLlPayWages'", LinearLayout.class);
        target.mTvPepole = Utils.findRequiredViewAsType(source, R.id.tv_pepole, "field 'mTvPepole'", TextView.class);
        target.mLlPepole = Utils.findRequiredViewAsType(source, R.id.ll_pepole, "field 'mLlPepole'", LinearLayout.class);
        target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_none, "field 'mLlNone'", LinearLayout.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mLlList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'mLlList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MasterWagesCountActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the guard above trips on any later call even if
        // clearing the fields were interrupted.
        this.target = null;

        // Each field is nulled so the activity no longer holds references to the views under the
        // bound root after unbinding.
        target.mTvActivityTitle = null;
        target.mIvLeftTitleButton = null;
        target.mIvRightTitleButton = null;
        target.mTvRightTitleButton = null;
        target.mButtomLine = null;
        target.mRlTitle = null;
        target.mErrorBtnRetry = null;
        target.mLlLoadError = null;
        target.mTvStarTime = null;
        target.mLlStarTime = null;
        target.mTvEndTime = null;
        target.mLlEndTime = null;
        target.mLlTop = null;
        target.mTvPayWages = null;
        target.mLlPayWages = null;
        target.mTvPepole = null;
        target.mLlPepole = null;
        target.mLlNone = null;
        target.mTextView = null;
        target.mRvList = null;
        target.mLlList = null;
    }
}
